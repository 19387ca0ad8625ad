/*
 * Callback that receives a list of strings when a cancel action completes.
 */
package com.bririvio.main.common.interfaces;

import java.util.List;

public interface AddModuleUnselectInterface {
	public void cancelAccomplishListener(List<String> list);
}
