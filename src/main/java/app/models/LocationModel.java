/*
 * Empty model class with no fields or methods.
 */
package app.models;

public class LocationModel {
}
