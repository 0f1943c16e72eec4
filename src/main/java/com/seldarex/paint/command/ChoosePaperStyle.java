/*
 * Redraws one painting's paper in a new style, and in its old style on undo. The painting index
 * and its old style are captured when the command is built, so both directions target that
 * painting.
 */
package com.seldarex.paint.command;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;

/**
 * Choose paper style for the current painting.
 */
public class ChoosePaperStyle extends CommandBasic implements Command {
  
  private Easel easel = null;
  private int paintingIndex = 0;
  private Painting.PaperStyle oldPaperStyle = null;
  private Painting.PaperStyle newPaperStyle = null;
  
  public ChoosePaperStyle(Easel easel, Painting.PaperStyle paperStyle) {
    this.easel = easel;
    this.paintingIndex = easel.getCurrentPaintingIndex();
    oldPaperStyle = easel.getCurrentPainting().getGridType();
    newPaperStyle = paperStyle;
  }
 
  public void execute() {
    // Navigates to the captured painting before drawing.
    easel.gotoPainting(paintingIndex + 1);
    easel.getPainter().drawPaper(newPaperStyle);
  }

  public void undo() {
    easel.gotoPainting(paintingIndex + 1);
    easel.getPainter().drawPaper(oldPaperStyle);
  }

  public void redo() {
    execute();
  }

}
