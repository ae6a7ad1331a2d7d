package com.ur.polyscope.persistence;

/**
 * This interface provides basic persistence functionality needed
 * in order to handle copying. This Interface does
 * not handle persisting to a string or a definite storage location (such as a file).
 */
public interface Persistable
{
	/**
	 * Write the relevant data of this object to the destination Options instance.
	 *
	 * @param dest a Options instance we want to append the relevant data to.
	 */
	void copyTo(Options dest);
	
	/**
	 * Read the object properties from the given Options instance and update this objects state so it matches the given options.
	 *
	 * @param src an Options instance containing the data to read from.
	 */
	void readFrom(Options src);
}
