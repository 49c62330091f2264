/*
 * Empty class with no fields; the tests pass an instance as an AsyncTask parameter.
 */
package com.renvinor.frame.asynctask;

public class TaskParams {
}
