/*
 * Parses a two-page Xournal document with the platform SAX parser and XournalSaxHandler. It then
 * checks the handler's paintings: the paper style of each page, the SVG path of a pen stroke, and
 * the text and colour of a text note.
 */
package com.seldarex.paint.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class XournalSaxHandlerTest {
	/**
	 * Page one has graph paper and a three-point blue pen stroke. Page two has plain paper and one
	 * gray text item.
	 */
	private static final String DOCUMENT = "<?xml version=\"1.0\"?>\n<xournal version=\"0.4\">\n"
			+ "<page width=\"612\" height=\"792\"><background type=\"solid\" color=\"white\" style=\"graph\"/>\n"
			+ "<layer><stroke tool=\"pen\" color=\"blue\" width=\"1.41\">10 20 30 40 50 60</stroke></layer></page>\n"
			+ "<page width=\"612\" height=\"792\"><background type=\"solid\" color=\"white\" style=\"plain\"/>\n"
			+ "<layer><text font=\"Sans\" size=\"12\" x=\"5\" y=\"6\" color=\"gray\">hello</text></layer></page>\n"
			+ "</xournal>";

	@Test
	public void readsPagesWithTheirPaperStrokesAndNotes() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XournalSaxHandler handler = new XournalSaxHandler(470, 470, 0.5f);
		factory.newSAXParser().parse(new ByteArrayInputStream(DOCUMENT.getBytes("UTF-8")), handler);

		List<Painting> pages = handler.getAllPaintings();
		assertEquals(2, pages.size());
		// The background style attribute, "graph" or "plain", decides each painting's PaperStyle.
		assertEquals(Painting.PaperStyle.Graph, pages.get(0).getGridType());
		assertEquals(Painting.PaperStyle.Plain, pages.get(1).getGridType());
		StringBuilder svg = new StringBuilder();
		pages.get(0).getStrokes().get(0).getSVG(svg);
		// Points (10,20), (30,40), (50,60) become an M at the first point, then one Q segment per
		// later point, whose control point repeats the point before it.
		assertTrue(svg.toString(), svg.toString().startsWith("<path d=\"M10 20 Q10,20 30,40 Q30,40 50,60\""));
		Note note = (Note) pages.get(1).getStrokes().get(0);
		assertEquals("hello", note.getText());
		// The colour name "gray" maps to opaque ARGB 0xff808080.
		assertEquals(0xff808080, note.getTool().getColor());
	}
}
