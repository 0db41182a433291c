/*
 * Adds nothing to SettingsOld; its constructor only runs the parent's no-argument constructor.
 */
package com.norbetro.loock.model.centerModel;

import com.norbetro.loock.model.SettingsOld;

public class CenterSettingsOld extends SettingsOld {

	public CenterSettingsOld() {
		super();
	}
}
