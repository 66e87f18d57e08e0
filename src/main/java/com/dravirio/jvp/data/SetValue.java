/*
 * Marker type for set-valued Values; it adds no methods.
 */
package com.dravirio.jvp.data;

public interface SetValue extends Value {}
