/*
 * Stand-in for the aiCharts chart library (not served by any registry): the value types of an
 * axis; a Date axis labels its values with its date format, any other axis with numbers.
 */
package com.artfulbits.aiCharts.b;

public enum p {
    Date
}
