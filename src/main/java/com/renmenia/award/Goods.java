/*
 * Holds one goods entry of a function as five attributes, and converts it to and from a goods XML
 * element that uses the same attribute names.
 */
package com.renmenia.award;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Goods 
{
	private Integer id;
	private Integer number;
	private Integer proctype;
	private String href;
	private String name;
	
	public Goods (Integer id, Integer number, Integer proctype, String href, String name)
	{
		this.id = id;
		this.number = number;
		this.proctype = proctype;
		this.href = href;
		this.name = name;
	}

	public Integer getId () 
	{
		return this.id;
	}

	public Integer getNumber () 
	{
		return this.number;
	}

	public Integer getProcType () 
	{
		return this.proctype;
	}

	public String getHref () 
	{
		return this.href;
	}

	public String getName () 
	{
		return this.name;
	}

	public void setId (Integer x) 
	{
		this.id = x;
	}

	public void setNumber (Integer x) 
	{
		this.number = x;
	}

	public void setProcType (Integer x) 
	{
		this.proctype = x;
	}

	public void setHref (String x) 
	{
		this.href = x;
	}

	public void setName (String x) 
	{
		this.name = x;
	}

	public static Goods parse (Element element)
	{
		// All five attributes are read unconditionally. A missing or non-numeric id, number or
		// proctype makes Integer.valueOf throw, and Function.parse then skips this entry. An
		// absent href or name becomes an empty string.
		return new Goods (Integer.valueOf (element.getAttribute ("id")),
				Integer.valueOf (element.getAttribute ("number")),
				Integer.valueOf (element.getAttribute ("proctype")),
				element.getAttribute ("href"),
				element.getAttribute ("name"));
	}

	public void build (Element function)
	{
		Document doc = function.getOwnerDocument ();
		Element goods = doc.createElement ("goods");
		// Calling toString on a null id, number or proctype throws NullPointerException, so those
		// fields must be set before build.
		goods.setAttribute ("id", id.toString ());
		goods.setAttribute ("number", number.toString ());
		goods.setAttribute ("proctype", proctype.toString ());
		goods.setAttribute ("href", href);
		goods.setAttribute ("name", name);

		function.appendChild (doc.createTextNode ("\n"));
		function.appendChild (goods);
	}
}
