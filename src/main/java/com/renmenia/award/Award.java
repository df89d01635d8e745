/*
 * Reads an XML award file into a map of Function objects keyed by integer id, and writes that map
 * back out as an XML document. The file-based parse overloads build a DOM with external entities
 * disabled, then pass the root element to parse(Element), which converts each function element.
 * build walks the map in ascending id order and lets each Function append itself under a new award
 * root; main chains the two steps.
 */
package com.renmenia.award;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Award 
{
	/**
	 * A TreeMap keyed by Function id, so getFunctions and build yield functions in ascending id
	 * order, and a later function with the same id replaces the earlier one.
	 */
	private Map functions_map;

	public void AddFunction (Function function)
	{
		functions_map.put (function.getId (), function);
	}

	public Collection getFunctions ()
	{
		return functions_map.values ();
	}

	public Map getFunctionsMap()
	{
		return functions_map;
	}

	public Function getFunction (Integer id)
	{
		return (Function) functions_map.get (id);
	}

	public static Award parse (Element element)
	{
		Award award = new Award ();

		NodeList nodelist = element.getElementsByTagName ("function");
		for (int i = 0; i < nodelist.getLength (); i++)
		{
			// getElementsByTagName matches function elements at any depth, not only direct
			// children. A function whose parse throws, such as one with a missing or non-numeric
			// id, is printed and skipped, so one bad entry does not stop the rest.
			try { award.AddFunction (Function.parse ((Element) nodelist.item (i))); }
			catch (Exception e) { e.printStackTrace (); }
		}

		return award;
	}

	public Document build () throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance () ;
		DocumentBuilder db = dbf.newDocumentBuilder () ;
		Document doc = db.newDocument ();

		Element awardlist = doc.createElement ("award");

		Iterator it = getFunctions ().iterator ();
		while (it.hasNext ())
		{
			Function function = (Function) it.next ();
			function.build (awardlist);
		}
		// Each Function puts a newline before its own element, so this final newline puts the
		// closing award tag on its own line.
		awardlist.appendChild (doc.createTextNode ("\n"));

		doc.appendChild (awardlist);
		return doc;
	}

	// Turns off external entity and external DTD resolution for parsed input.
	private static void secure (DocumentBuilderFactory dbf) throws Exception
	{
		// setFeature throws if the parser in use does not support one of these features, so both
		// file-based parse overloads fail before reading any input.
		dbf.setFeature ("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setXIncludeAware (false);
		dbf.setExpandEntityReferences (false);
	}

	public static Award parse (URL file) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance () ;
		secure (dbf);
		DocumentBuilder db = dbf.newDocumentBuilder () ;
		Document doc = db.parse (file.openStream ());
		return parse (doc.getDocumentElement ());
	}

	public static Award parse (String file) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance () ;
		secure (dbf);
		DocumentBuilder db = dbf.newDocumentBuilder () ;
		Document doc = db.parse (new File (file));
		return parse (doc.getDocumentElement ());
	}

	public Award ()
	{
		functions_map = new TreeMap ();
	}

	public static void main (String[] args)
	{
		try
		{
			// Parses the path given as the first argument and prints the rebuilt XML through an
			// identity Transformer. Any failure, including a missing argument, is only printed.
			Award award = Award.parse (args[0]);

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer ();

			DOMSource source = new DOMSource (award.build());
			StreamResult result = new StreamResult (System.out);
			transformer.transform (source, result);
		}
		catch (Exception e) { e.printStackTrace (); }
	}
}
