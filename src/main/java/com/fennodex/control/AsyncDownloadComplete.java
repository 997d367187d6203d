/*
 * One-method callback; implementers put their follow-up work in Complete.
 */
package com.fennodex.control;

public interface AsyncDownloadComplete {

	public void Complete();

}
