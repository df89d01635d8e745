/*
 * Holds one award function and converts it to and from a function XML element. Its data is a set
 * of optional numeric limits, an enable flag, an end date, goods keyed by id and at most one Time.
 * parse reads only attributes that are present and non-empty and leaves the rest null. build
 * writes back only the non-null ones, so parsing and then building keeps the same attribute set.
 */
package com.renmenia.award;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Function 
{
	private Integer id;
	private Integer score; 
	private Integer gamescore; 
	private Integer point;
	private Integer minaid;
	private Integer maxaid;
	private Map goods_map;
	private Time time;
	private Date endtime;
	private Boolean enable;

	public void setScore (Integer x) { score = x; }
	public void setGamescore (Integer x) { gamescore = x; }
	public void setPoint (Integer x) { point = x; }
	public void setMinaid (Integer x) { minaid = x; }
	public void setMaxaid (Integer x) { maxaid = x; }
	public void AddGoods (Goods goods) { goods_map.put (goods.getId (), goods); }
	public void AddTime (Time x) { time = x; }
	public void setEndtime (Date x) { endtime = x; }
	public void setEnable (Boolean x) { enable = x; }

	public Integer getId () { return id; } 
	public Integer getScore () { return score; }
	public Integer getGamescore () { return gamescore; }
	public Integer getPoint () { return point; }
	public Integer getMinaid () { return minaid; }
	public Integer getMaxaid () { return maxaid; }
	public Time getTime () { return time; }
	public Collection getGoods () { return goods_map.values (); }
	public Date getEndtime () { return endtime; }
	public Boolean getEnable () { return enable; }

	public static Function parse (Element element)
	{
		// The id is required: an absent id gives an empty string, Integer.valueOf throws, and this
		// parse ends. The optional numeric attributes below also throw on non-numeric text rather
		// than being skipped.
		Function function = new Function (Integer.valueOf (element.getAttribute ("id")));

		if (element.getAttribute ("score").length () > 0)
			function.setScore (Integer.valueOf (element.getAttribute ("score")));
		if (element.getAttribute ("gamescore").length () > 0)
			function.setGamescore (Integer.valueOf (element.getAttribute ("gamescore")));
		if (element.getAttribute ("point").length () > 0)
			function.setPoint (Integer.valueOf (element.getAttribute ("point")));
		if (element.getAttribute ("minaid").length () > 0)
			function.setMinaid (Integer.valueOf (element.getAttribute ("minaid")));
		if (element.getAttribute ("maxaid").length () > 0)
			function.setMaxaid (Integer.valueOf (element.getAttribute ("maxaid")));
		if (element.getAttribute ("enable").length () > 0)
			function.setEnable (Boolean.valueOf (element.getAttribute ("enable")));
		if (element.getAttribute ("endtime").length () > 0)
		{
			// A malformed endtime is only printed, and the function is still returned with endtime
			// left null.
			try { function.setEndtime (sdf.parse (element.getAttribute ("endtime"))); }
			catch (Exception e) { e.printStackTrace (); }
		}

		// Goods and time elements are matched at any depth below this element. A goods entry that
		// fails to parse is skipped, and one with a repeated id replaces the earlier one in the
		// TreeMap.
		NodeList nodelist = element.getElementsByTagName ("goods");
		int i;

		for (i = 0; i < nodelist.getLength (); i++)
		{
			try { function.AddGoods (Goods.parse ((Element) nodelist.item (i))); }
			catch (Exception e) { e.printStackTrace (); }
		}

		nodelist = element.getElementsByTagName ("time");
		for (i = 0; i < nodelist.getLength (); i++)
		{
			// AddTime overwrites, so when there are several time elements, the last one that
			// parses wins.
			try { function.AddTime (Time.parse ((Element) nodelist.item (i))); }
			catch (Exception e) { e.printStackTrace (); }
		}

		return function;
	}

	public void build (Element awardlist)
	{
		Document doc = awardlist.getOwnerDocument ();
		Element function = doc.createElement ("function");
		function.setAttribute ("id", id.toString ());
		if (null != score)
			function.setAttribute ("score", score.toString ());
		if (null != gamescore)
			function.setAttribute ("gamescore", gamescore.toString ());
		if (null != point)
			function.setAttribute ("point", point.toString ());
		if (null != minaid)
			function.setAttribute ("minaid", minaid.toString ());
		if (null != maxaid)
			function.setAttribute ("maxaid", maxaid.toString ());
		if (null != enable)
			function.setAttribute ("enable", enable.toString ());
		if (null != endtime)
			function.setAttribute ("endtime", sdf.format (endtime));
		Iterator it = getGoods ().iterator ();
		while (it.hasNext ())
		{
			Goods goods = (Goods) it.next ();
			goods.build (function);
		}
		if (null != time)
			time.build (function);

		// The newline text node before each child keeps one element per line in the output.
		awardlist.appendChild (doc.createTextNode ("\n"));
		awardlist.appendChild (function);
	}

	public Function (Integer x)
	{
		goods_map = new TreeMap ();
		id = x;
	}

	private static final SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
}
