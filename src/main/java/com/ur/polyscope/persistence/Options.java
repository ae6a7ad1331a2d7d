package com.ur.polyscope.persistence;

/**
 * The options dictionary that Persistable objects copy themselves into and read themselves from.
 * TypedOptionsSection is its implementation.
 */
public interface Options extends TypedDictionary {
}
