/*
 * Has no fields or methods, so an instance signals only by its type.
 */
package com.garrorel.determinant.events;

public class EventUpdateTitle
{
}
