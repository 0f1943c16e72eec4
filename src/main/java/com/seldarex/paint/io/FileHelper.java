package com.seldarex.paint.io;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Manage painting file loading and saving.  Handle files in
 * ZIP format, and validation of filenames, etc.
 */
public class FileHelper {
  public static final String PATH = "/sdcard/";
  private static final String SVG = ".svg";
  private static final String ZIP = ".zip";

  private String filename = "";  
  private Easel easel;
 
  public FileHelper(Easel easel) {
    this.easel = easel;
  }
  
  /**
   * Save paintings to ZIP file in /sdcard directory.
   * @param filename name of file
   * @return status string
   */
  public String savePaintings(String filename) {
    if(invalidFilename(filename)) {
      return "Error saving file";
    }
    ZipOutputStream zip = null;
    try {
      zip = new ZipOutputStream(
          new FileOutputStream(PATH + filename + ZIP));
      int i = 0;
      for(Painting painting: easel.getPaintings()) {
        ZipEntry subname = new ZipEntry(filename + "-" + i + SVG);
        zip.putNextEntry(subname);
        zip.write(painting.getSVGDocument().toString().getBytes());
        i++;
      }
      zip.close();
    } catch(FileNotFoundException e) {
      e.printStackTrace();
      return "Error file " + filename + " not found.";
    } catch(IOException e) {
      e.printStackTrace();
      return "Failed to load file " + filename + " from memory.";
    } finally {
      try {
        if(zip != null) zip.close();
      } catch(IOException e) {
      }
    }
    this.filename = filename;
    easel.setDirty(false);
    return "File " + filename + " saved";
  }
  
  /**
   * Decode ZIP file containing one SVG file per painting.
   * @param filename name of file
   * @return status string
   */
  public String openPaintings(String filename) {
    if(invalidFilename(filename)) {
      return "Error loading file";
    }
    ZipFile zfile = null;
    try {
      // Strip extension
      filename = filename.substring(0, filename.lastIndexOf('.'));
      // Load Zip file
      zfile = new ZipFile(PATH + filename + ZIP);
      if(zfile.size() == 0) {
        return "Error file contains no paintings";
      }
      // Reset easel entities, ready to recreate easel
      easel.setPaintings(new LinkedList<Painting>());
      easel.setCurrentPaintingIndex(-1);
      // Parser used to read each SVG entry
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // SVGSaxHandler matches on localName, which the parser fills only when namespace-aware
      factory.setNamespaceAware(true);
      SAXParser saxParser = factory.newSAXParser();
      for(int i = 0; i < zfile.size(); i++) {
        // Generate new painting.  For simplicity sake, paint paper using 
        // default background, when we know the file will eventually replace
        // this paper!
        easel.getPaintings().add(new Painting(easel.getEaselWidth(), 
            easel.getEaselHeight(), Painting.PaperStyle.Lined));
        easel.setCurrentPaintingIndex(easel.getCurrentPaintingIndex() + 1);
        easel.updateEasel();
        // Find relevant entry for handling...
        String entryName = filename + "-" + i + SVG;
        ZipEntry zentry = zfile.getEntry(entryName);
        if(zentry == null) {
          return "Error file " + filename + " is corrupt";
        }
        // Open stream on this entry
        InputStream istr = zfile.getInputStream(zentry);
        SVGSaxHandler svghandler = new SVGSaxHandler(easel.getCurrentPainting());
        saxParser.parse(istr, svghandler);      
        easel.getPainter().drawPaper(svghandler.getGridType());
      }
      easel.resetUndos();
      easel.resetRedos();
      easel.setDirty(false);
    } catch(FileNotFoundException e) {
      e.printStackTrace();
      return "File " + filename + " not found.";
    } catch(IOException e) {
      e.printStackTrace();
      return "Failed to load file " + filename + " from memory.";
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      return "Configuration error encountered in loading SVG file.";
    } catch (SAXException e) {
      e.printStackTrace();
      return "Failed to load SVG file.";
    } catch(IndexOutOfBoundsException e) {
      e.printStackTrace();
      return "Error loading file " + filename + ".";
    } finally {
      // Closing the archive also closes the entry streams opened on it.
      try {
        if(zfile != null) zfile.close();
      } catch(IOException e) {
      }
    }
    easel.firstPainting();
    easel.refreshPainting();
    this.filename = filename;
    return "File " + filename + " loaded";
  }
  
  private boolean invalidFilename(String filename) {
    return (filename == null || filename.trim().equals(""));
  }
  
  public String getFilename() {
    return filename;
  }
  
  public void setFilename(String filename) {
    this.filename = filename;
  }
  
  public boolean fileExists(String filename) {
    File file = new File(PATH + filename + ZIP);
    return file != null && file.exists();
  }
  
}
