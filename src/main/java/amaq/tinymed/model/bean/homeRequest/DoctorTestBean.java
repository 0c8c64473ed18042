/*
 * Plain data holder for one doctor entry: seven string fields and an integer star rating. It has
 * accessors only and no validation, so whatever a setter receives is returned unchanged by the
 * matching getter.
 */
package amaq.tinymed.model.bean.homeRequest;

public class DoctorTestBean {
    private String doctorName;
    private String doctorClass;
    private String doctorJob;
    private String doctorAvatar;
    /**
     * Kept as a String rather than a boolean or number, so any flag or count arrives as text and
     * needs parsing.
     */
    private String doctorCanOrder;
    private String doctorExpert;
    /**
     * Also a String, read back exactly as it was set.
     */
    private String doctorHaveOrder;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int star;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorClass() {
        return doctorClass;
    }

    public void setDoctorClass(String doctorClass) {
        this.doctorClass = doctorClass;
    }

    public String getDoctorJob() {
        return doctorJob;
    }

    public void setDoctorJob(String doctorJob) {
        this.doctorJob = doctorJob;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getDoctorCanOrder() {
        return doctorCanOrder;
    }

    public void setDoctorCanOrder(String doctorCanOrder) {
        this.doctorCanOrder = doctorCanOrder;
    }

    public String getDoctorExpert() {
        return doctorExpert;
    }

    public void setDoctorExpert(String doctorExpert) {
        this.doctorExpert = doctorExpert;
    }

    public String getDoctorHaveOrder() {
        return doctorHaveOrder;
    }

    public void setDoctorHaveOrder(String doctorHaveOrder) {
        this.doctorHaveOrder = doctorHaveOrder;
    }
}
