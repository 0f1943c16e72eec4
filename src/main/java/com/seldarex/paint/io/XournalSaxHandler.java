/*
 * Builds a list of Painting objects from an Xournal-style XML document as SAX events arrive. A
 * page element starts a new Painting and a background element sets its paper style. A stroke or
 * text element creates a Design or Note, which characters() fills with raw point coordinates or
 * text. endElement then parses the stroke and saves either one into the current Painting. The
 * current* fields hold the element being built, so stroke and text elements must sit inside a
 * page, and getAllPaintings is meant to be read after parsing ends.
 */
package com.seldarex.paint.io;

import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.painter.Painting.PaperStyle;
import com.seldarex.paint.stroke.Design;
import com.seldarex.paint.stroke.Note;
import com.seldarex.paint.tool.Pencil;
import com.seldarex.paint.tool.Text;
import com.seldarex.paint.tool.Tool;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads Xournal page, stroke and text elements into Painting objects.
 */

public class XournalSaxHandler extends DefaultHandler {
	static final String PATH = "stroke";
	static final String TEXT = "text";
	static final String PAGE = "page";
	static final String BACKGROUND = "background";

	/**
	 * Holds the pages in document order; each one is added only when its page element closes.
	 */
	private List<Painting> allPaintings = new LinkedList<Painting>();
	private Painting currentPainting = null;
	private Note currentNote = null;
	private Design currentDesign = null;
	/**
	 * SAX may deliver a stroke's text in several chunks, so it is gathered here and parsed only at
	 * the closing tag.
	 */
	private StringBuffer currentDesignPoints = null;
    /**
     * Multiplied by 255 and truncated to give the highlighter alpha, so 0.5 gives 127.
     */
    private float highlighterOpacity = 0.0f;

	private int easelWidth;
	private int easelHeight;

	public XournalSaxHandler(int easelWidth, int easelHeight, float highlighterOpacity) {

		this.easelWidth = easelWidth;
		this.easelHeight = easelHeight;
        this.highlighterOpacity = highlighterOpacity;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

        if (localName.equalsIgnoreCase(PAGE)) {
            // Every page starts as Lined unless a background element with a style attribute
            // overrides it.
            currentPainting = new Painting(easelWidth, easelHeight, PaperStyle.Lined);
            String tab = attributes.getValue("tabname");
            if (tab != null) {
                currentPainting.setTab(tab);
            }
        } else if (localName.equalsIgnoreCase(BACKGROUND)) {
            if (attributes.getValue("style") != null) {
                currentPainting.setGridType(findGridType(attributes.getValue("style")));
            }
        } else if (localName.equalsIgnoreCase(PATH)) {
            startElementDesign(attributes);
        } else if (localName.equalsIgnoreCase(TEXT)) {
            startElementNote(attributes);
        }

	}

    /**
     * Matching is trimmed and case-insensitive, so " graph " gives Graph and "dots" gives Ruled.
     */
    private PaperStyle findGridType(String value) {
        return value.trim().equalsIgnoreCase("PLAIN") ? PaperStyle.Plain :
               value.trim().equalsIgnoreCase("LINED") ? PaperStyle.Lined :
               value.trim().equalsIgnoreCase("GRAPH") ? PaperStyle.Graph :
               PaperStyle.Ruled; // any other style falls back to ruled
    }

    /**
     * A non-numeric size, x or y leaves currentNote null, so characters() and endElement() skip
     * this text element.
     */
    public void startElementNote(Attributes attributes) {
		try {
			Text text = new Text();
			text.setColor(parseColor(attributes.getValue("color")));
			text.setTextSize(Float.parseFloat(attributes.getValue("size")));

			currentNote = new Note();
			currentNote.setTool(text);
			currentNote.setX1(Float.parseFloat(attributes.getValue("x")));
			currentNote.setY1(Float.parseFloat(attributes.getValue("y")));
		} catch (NumberFormatException e) {
			currentNote = null;
		}

	}

	/**
	 * Any failure, including a missing color or width, leaves currentDesign null and the stroke is
	 * dropped; only the exact tool value "highlighter" changes the alpha.
	 */
	public void startElementDesign(Attributes attributes) {
		try {
			Pencil pencil = new Pencil();
			pencil.setColor(parseColor(attributes.getValue("color")));
			pencil.setStrokeWidth(Float.parseFloat(attributes.getValue("width")));
            if (attributes.getValue("tool") != null) {
                if (attributes.getValue("tool").equals("highlighter"))
                    pencil.setAlpha((int)(255 * highlighterOpacity));
            }

			currentDesign = new Design();
			currentDesign.setTool(pencil);

			currentDesignPoints = new StringBuffer();

		} catch (NumberFormatException e) {
			currentDesign = null;
		} catch (Exception e) {
			currentDesign = null;
		}

	}

	/**
	 * Matching is exact and case-sensitive, and any unlisted name stays black, so "red" or "Blue"
	 * gives BLACK.
	 */
	private int parseColor(String value) {
		int color = Tool.BLACK;
		if (value.equals("black")) {
			color = Tool.BLACK;
		} else if (value.equals("blue")) {
			color = Tool.BLUE;
		} else if (value.equals("gray")) {
			color = Tool.GRAY;
		} else if (value.equals("yellow")) {
			color = Tool.YELLOW;
		} else if (value.equals("white")) {
			color = Tool.WHITE;
		}

		return color;
	}

	/**
	 * Points arrive as "x y x y ..." separated by single spaces. For example, "0 0 10 0 10 10"
	 * gives moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,10,5) plus the lines (0,0)-(10,0) and
	 * (10,0)-(10,10). The smoothed path therefore ends at a midpoint. An odd count throws after
	 * the earlier pairs are kept.
	 */
	public void parseDesign() {
		String d = currentDesignPoints.toString().trim();
		if (d == null || d.equals("")) {
			// no data at all! don't bother
			return;
		}

		try {
			String[] fields = d.split(" ");
			float lastX = Float.parseFloat(fields[0]);
			float lastY = Float.parseFloat(fields[1]);

			currentDesign.getPath().moveTo(lastX, lastY);

			for (int i = 2; i < fields.length; i += 2) {
				float x2 = Float.parseFloat(fields[i]);
				float y2 = Float.parseFloat(fields[i + 1]);

				// curve towards the midpoint of the last and the next point
				currentDesign.getPath().quadTo(lastX, lastY, (x2 + lastX) * 0.5f,
						(y2 + lastY) * 0.5f);
				currentDesign.addLine(lastX, lastY, x2, y2);
				lastX = x2;
				lastY = y2;
			}

		} catch (ArrayIndexOutOfBoundsException ae) {
			ae.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);

		// Text goes to an open stroke first and to a note only when no stroke is being built.
		if (currentDesign != null && currentDesignPoints != null) {
			for (int i = start; i < start + length; i++) {
				currentDesignPoints.append(ch[i]);
			}
		} else if (currentNote != null) {
			for (int i = start; i < start + length; i++) {
				currentNote.appendText(ch[i]);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);

		try {
			// Resetting the current fields to null after saving stops later character data from
			// attaching to a finished element. Any exception, such as no open page, is printed and
			// parsing continues.
			if (localName.equalsIgnoreCase(PAGE) && currentPainting != null) {
				allPaintings.add(currentPainting);
			} else if (localName.equalsIgnoreCase(PATH) && currentDesign != null
					&& currentDesignPoints != null) {
				parseDesign();
				currentPainting.saveStroke(currentDesign);
				currentDesign = null;
				currentDesignPoints = null;
			} else if (localName.equalsIgnoreCase(TEXT) && currentNote != null) {
				currentPainting.saveStroke(currentNote);
				currentNote = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Returns the live internal list rather than a copy.
	 */
	public List<Painting> getAllPaintings() {
		return allPaintings;
	}

}
