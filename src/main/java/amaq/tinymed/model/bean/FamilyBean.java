/*
 * Holder for one people string, with a getter and setter.
 */
package amaq.tinymed.model.bean;

public class FamilyBean {
    String people;//成员

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }
}
