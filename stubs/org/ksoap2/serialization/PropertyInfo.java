// Stand-in for ksoap2-android's PropertyInfo, written for this project from its callers.
package org.ksoap2.serialization;

public class PropertyInfo {

	public String name;

	public Object value;
}
