package com.seldarex.paint.command;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;

/**
 * Create a new Painting before the current one.
 */
public class AddPaintingBefore extends CommandBasic implements Command {
  
  protected Easel easel = null;
  protected Painting painting = null;
  protected int index = 0;
  
  public AddPaintingBefore(Easel easel) {
    this.easel = easel;
  }
  
  public void execute() {
    painting = new Painting(easel.getEaselWidth(), easel.getEaselHeight(),
        Painting.PaperStyle.Lined);
    easel.getPaintings().add(easel.getCurrentPaintingIndex(), painting);
    easel.updateEasel();
    easel.getPainter().drawPaper();
  }

  public void undo() {
    
    // Save the index where we inserted new painting
    index = easel.getPaintings().indexOf(painting);
    easel.getPaintings().remove(index);
    
    // Keep current index on the same painting, if it was after the removed one
    if(index < easel.getCurrentPaintingIndex() && easel.getCurrentPaintingIndex() != 0) {
      easel.setCurrentPaintingIndex(easel.getCurrentPaintingIndex() - 1);
    }
    easel.updateEasel();
  }

  public void redo() {
    easel.getPaintings().add(index, painting);
    if(index <= easel.getCurrentPaintingIndex()) {
      easel.setCurrentPaintingIndex(easel.getCurrentPaintingIndex() + 1);
    }
    easel.updateEasel();
  }
  
}
