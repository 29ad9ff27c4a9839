/*
 * Stand-in for the aiCharts chart library (not served by any registry): the value types of an
 * axis; a Date axis labels its values with its date format.
 */
package com.artfulbits.aiCharts.b;

public enum p {
    Double, Date
}
