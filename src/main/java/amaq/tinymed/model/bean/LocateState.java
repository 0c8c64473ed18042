/*
 * Three distinct integer codes for a locating, success or failed state.
 */
package amaq.tinymed.model.bean;

public class LocateState {
    public final static int LOCATING = 111;
    public final static int SUCCESS = 888;
    public final static int FAILED = 666;
}
