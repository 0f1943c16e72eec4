package com.seldarex.paint.command;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;

/**
 * Delete current painting.
 */
public class DeletePainting extends CommandBasic implements Command {
  
  protected Easel easel = null;
  protected Painting painting = null;
  protected int index = 0;
  protected boolean paintingAdded = false;
  
  public DeletePainting(Easel easel) {
    this.easel = easel;
  }
  
  public void execute() {
    painting = easel.getCurrentPainting();
    index = easel.getCurrentPaintingIndex();
    
    easel.getPaintings().remove(easel.getCurrentPaintingIndex());
    
    // Add blank painting to Easel, preventing it from being empty
    if(easel.getPaintings().size() == 0) {
      Painting addPainting = new Painting(easel.getEaselWidth(), 
          easel.getEaselHeight(), Painting.PaperStyle.Lined);
      easel.getPaintings().add(addPainting);
      easel.updateEasel();
      easel.getPainter().drawPaper();
      paintingAdded = true;
    }
    // Step back to the previous painting, if there is one
    if(easel.getCurrentPaintingIndex() > 0) {
      easel.setCurrentPaintingIndex(easel.getCurrentPaintingIndex() - 1);
    }
    easel.updateEasel();
  }

  public void undo() {
    
    if(paintingAdded) {
      easel.getPaintings().remove(0);
    }
    
    easel.getPaintings().add(index, painting);
    
    // Keep current index on the same painting after reinsertion
    if(index <= easel.getCurrentPaintingIndex() && !paintingAdded) {
      easel.setCurrentPaintingIndex(easel.getCurrentPaintingIndex() + 1);
    }
    if(paintingAdded) {
      paintingAdded = false;
    }
    easel.updateEasel();
  }

  public void redo() {
    // Undo may leave another painting current; redo deletes the restored one again.
    easel.setCurrentPaintingIndex(index);
    execute();
  }
  
}
