/*
 * Wraps a duration in seconds and converts it to and from a time element with a single seconds
 * attribute.
 */
package com.renmenia.award;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Time 
{
	private Integer seconds;

	public Time (Integer seconds) 
	{
		this.seconds = seconds;
	}

	public Integer getSeconds () 
	{
		return this.seconds;
	}

	public void setSeconds (Integer seconds) 
	{
		this.seconds = seconds;
	}

	public static Time parse (Element element)
	{
		// A missing or non-numeric seconds attribute throws, and Function.parse then ignores this
		// element.
		return new Time (Integer.valueOf (element.getAttribute ("seconds")));
	}

	public void build (Element function)
	{
		Document doc = function.getOwnerDocument ();
		Element time = doc.createElement ("time");
		time.setAttribute ("seconds", seconds.toString ());

		function.appendChild (doc.createTextNode ("\n"));
		function.appendChild (time);
	}
}
