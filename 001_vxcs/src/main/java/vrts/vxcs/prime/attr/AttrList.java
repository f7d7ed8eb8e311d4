/*
 * Keeps one object's Attribute entries in a Hashtable keyed by name and passes sheet and string
 * building on to each entry.
 */
package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.AttrSheet;
import vrts.vxcs.prime.ThorObject;

public class AttrList {
	private Hashtable attr_list;
	private ThorObject owner;

	public AttrList(ThorObject obj) {
		owner = obj;
		attr_list = new Hashtable();
	}

	/**
	 * Keyed by attr.name(), so a second attribute with the same name replaces the first.
	 */
	public void put(Attribute attr) {
		attr_list.put(attr.name(), attr);
	}

	/**
	 * The key need not equal attr.name(); as with any Hashtable, a null key or attribute throws
	 * NullPointerException.
	 */
	public void put(String str, Attribute attr) {
		attr_list.put(str, attr);
	}

	public Attribute get(String str) {
		return (Attribute)attr_list.get(str);
	}

	public Attribute remove(String str) {
		return (Attribute)attr_list.remove(str);
	}

	public void clear() {
		attr_list.clear();
	}

	public boolean exists(String str) {
		return attr_list.containsKey(str);
	}

	public int count() {
		return attr_list.size();
	}

	public Enumeration getElements() {
		return attr_list.elements();
	}

	/**
	 * Hashtable enumeration order is unspecified, so rows do not follow the order in which
	 * attributes were added.
	 */
	public void makeSheet(AttrSheet attr_sheet) {

		Enumeration en = attr_list.elements();
		while (en.hasMoreElements())
			((Attribute)(en.nextElement())).makeSheet(attr_sheet);
	}

	public void getAttrStrings(Vector attr_strings) {

		Enumeration en = attr_list.elements();
		while (en.hasMoreElements()) {
			((Attribute)(en.nextElement())).getAttrStrings(attr_strings);
		}
	}

	public Enumeration getKeys() {
		return attr_list.keys();
	}
}
