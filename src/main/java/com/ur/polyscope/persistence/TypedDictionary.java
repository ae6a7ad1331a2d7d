package com.ur.polyscope.persistence;

public interface TypedDictionary extends PrimitiveDictionary {
	@Deprecated
	Object getObject(String key);
	<T> T get(String key, T defaultValue, Class<T> clazz);

	/**
	 * Stores a value of any type.
	 */
	void setObject(String key, Object value);

	interface Callback {

		void onValueRemoved( String key, Object value );

		void onValueAdded( String key, Object value );
	}
	
	/**
	 * Shared no-op callback for callers that need a non-null Callback.
	 */
	Callback EMPTY_CALLBACK = new Callback(){

		public void onValueRemoved( String key, Object value )
		{
			// Ignore
		}

		public void onValueAdded( String key, Object value )
		{
			// Ignore
		}
	};
	
	/**
	 * Sets or removes the callback notified when values are added or removed.
	 */
	void setCallback(Callback callback);
}
