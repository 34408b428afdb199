package de.teltarix.util;

/**
* This exception is thrown by class
* <CODE>DeepClone</CODE> if the clone operation
* wasn't successfully.
*/
public class DeepCloneNotSupportedException extends RuntimeException {
	/**
	 * A fixed value keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = 3762250838072375348L;

	/**
	* Empty constructor
	*/
	public DeepCloneNotSupportedException() {}
	
	/**
	* Constructor which
	* supported an exception message.
	* 
	* @param msg A exception message. Maybe
	* the class hashCodes etc.
	*/
	public DeepCloneNotSupportedException(String msg) {
		// The message is usually a localized text built by LocaleManager.
		super(msg);
	}
}
