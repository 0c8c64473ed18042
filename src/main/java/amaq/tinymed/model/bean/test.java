/*
 * Empty class with no fields or methods.
 */
package amaq.tinymed.model.bean;

public class test {
}
