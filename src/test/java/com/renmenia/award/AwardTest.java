/*
 * JUnit 4 tests for reading an award XML file into Award, Function, Goods and Time objects and
 * writing them back out as a DOM document. Input comes as a file path, a URL, or a root Element
 * that is already parsed. Most tests write their XML to a fresh file in a temporary folder, parse
 * it, and then check getter values or the attributes of the rebuilt document. Other tests check
 * that functions come back sorted by id, that a later duplicate id wins, that unparsable values
 * are dropped, and that setter changes show up in the built output.
 */
package com.renmenia.award;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AwardTest
{
	/**
	 * Function 2 comes before function 1, so the parse tests can check that results are sorted by
	 * id. Function 2 sets every attribute and child checked below, and function 1 only sets point.
	 */
	private static final String FILE = "<award>"
		+ "<function id=\"2\" score=\"100\" enable=\"true\" endtime=\"2027-06-30\">"
		+ "<goods id=\"7\" number=\"3\" proctype=\"1\" href=\"h7\" name=\"Cup\"/>"
		+ "<time seconds=\"30\"/></function>"
		+ "<function id=\"1\" point=\"5\"/></award>";

	/**
	 * The rule gives each test its own folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder ();

	/**
	 * Each call makes a new, uniquely named file, so one test can write several documents without
	 * clashing.
	 */
	private File write (String xml) throws Exception
	{
		File file = folder.newFile ();
		FileWriter writer = new FileWriter (file);
		writer.write (xml);
		writer.close ();
		return file;
	}

	// The last element with this tag in a built document.
	private static Element last (Document doc, String tag)
	{
		NodeList list = doc.getElementsByTagName (tag);
		// Works on any document. If no element has the tag, item(-1) returns null.
		return (Element) list.item (list.getLength () - 1);
	}

	@Test
	public void mainPrintsRebuiltFileInIdOrder () throws Exception
	{
		// Id 3 appears twice and id "x" is not a number. The expected output keeps only the second
		// id 3 (score 2), drops "x", and puts id 1 first.
		File file = write ("<award><function id=\"3\" score=\"1\"/><function id=\"x\"/>"
			+ "<function id=\"1\" point=\"5\"/><function id=\"3\" score=\"2\"/></award>");
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		PrintStream old = System.out;
		// Capture uses autoflush and UTF-8 to match the decode below. The finally restores the
		// real console even if main throws.
		System.setOut (new PrintStream (out, true, "UTF-8"));
		try { Award.main (new String[] { file.getPath () }); }
		finally { System.setOut (old); }
		// Only the end is matched, so any text main prints before the root element is ignored.
		assertTrue (out.toString ("UTF-8").endsWith ("<award>\n<function id=\"1\" point=\"5\"/>\n"
			+ "<function id=\"3\" score=\"2\"/>\n</award>"));
	}

	@Test
	public void parseUrlGivesFileValues () throws Exception
	{
		Award award = Award.parse (write (FILE).toURI ().toURL ());
		// The keys come out as 1, 2 even though the file lists 2 first.
		assertArrayEquals (new Object[] { 1, 2 }, award.getFunctionsMap ().keySet ().toArray ());
		assertSame (award.getFunction (1), award.getFunctions ().iterator ().next ());
		Function function = award.getFunction (2);
		assertEquals (Integer.valueOf (100), function.getScore ());
		assertNull (function.getPoint ());
		assertEquals (Boolean.TRUE, function.getEnable ());
		assertEquals ("2027-06-30", new SimpleDateFormat ("yyyy-MM-dd").format (function.getEndtime ()));
		Goods goods = (Goods) function.getGoods ().iterator ().next ();
		assertEquals ("7 3 1 h7 Cup", goods.getId () + " " + goods.getNumber () + " " + goods.getProcType ()
			+ " " + goods.getHref () + " " + goods.getName ());
		assertEquals (Integer.valueOf (30), function.getTime ().getSeconds ());
	}

	@Test
	public void parseElementReadsHeldDom () throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance ().newDocumentBuilder ()
			.parse (new InputSource (new StringReader (FILE))).getDocumentElement ();
		assertEquals (Integer.valueOf (5), Award.parse (root).getFunction (1).getPoint ());
	}

	@Test
	public void buildWritesOnlySetAttributes () throws Exception
	{
		// Score and enable are never set here, so the built element must leave them out.
		Function function = new Function (4);
		function.setGamescore (9);
		function.setEndtime (new SimpleDateFormat ("yyyy-MM-dd").parse ("2027-01-05"));
		function.AddGoods (new Goods (7, 3, 1, "h", "n"));
		function.AddTime (new Time (60));
		Award award = new Award ();
		award.AddFunction (function);
		Document doc = award.build ();
		Element built = last (doc, "function");
		assertEquals ("2027-01-05", built.getAttribute ("endtime"));
		assertEquals ("9", built.getAttribute ("gamescore"));
		assertFalse (built.hasAttribute ("score"));
		assertFalse (built.hasAttribute ("enable"));
		assertEquals ("3", last (doc, "goods").getAttribute ("number"));
		assertEquals ("60", last (doc, "time").getAttribute ("seconds"));
	}

	@Test
	public void settersChangeParsedAward () throws Exception
	{
		Award award = Award.parse (write (FILE).getPath ());
		Function function = award.getFunction (2);
		// The getters return the live parsed objects, so these edits must show in the next build.
		function.getTime ().setSeconds (60);
		function.setScore (7);
		((Goods) function.getGoods ().iterator ().next ()).setName ("Mug");
		Document doc = award.build ();
		assertEquals ("60", last (doc, "time").getAttribute ("seconds"));
		assertEquals ("7", last (doc, "function").getAttribute ("score"));
		assertEquals ("Mug", last (doc, "goods").getAttribute ("name"));
	}

	@Test
	public void badGoodsTimeAndEndtimeAreSkippedWhileFunctionStays () throws Exception
	{
		Function function = Award.parse (write ("<award><function id=\"1\" endtime=\"soon\">"
			+ "<goods id=\"1\" proctype=\"1\"/><goods id=\"2\" number=\"x\" proctype=\"1\"/>"
			+ "<goods id=\"3\" number=\"4\" proctype=\"1\"/>"
			+ "<time seconds=\"5\"/><time seconds=\"6\"/><time/><time seconds=\"x\"/></function></award>")
			.getPath ()).getFunction (1);
		// The unparsable endtime becomes null, but the function itself is still kept.
		assertNull (function.getEndtime ());
		// Only goods 3 has a numeric number; goods with a missing or non-numeric number are
		// dropped.
		assertEquals (1, function.getGoods ().size ());
		// Seconds 6 replaced 5, and the later time elements with a missing or non-numeric seconds
		// value did not override it.
		assertEquals (Integer.valueOf (6), function.getTime ().getSeconds ());
	}

	@Test
	public void missingExternalDtdIsNotLoaded () throws Exception
	{
		// The DTD file does not exist, so parsing succeeds only if the external DTD is never
		// fetched.
		Award award = Award.parse (write ("<!DOCTYPE award SYSTEM \"missing.dtd\">"
			+ "<award><function id=\"1\"/></award>").getPath ());
		assertNotNull (award.getFunction (1));
	}
}
