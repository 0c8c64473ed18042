/*
 * Empty class with no fields or methods.
 */
package amaq.tinymed.model.eventbus;

public class ScrollMedicalEvent {
}
