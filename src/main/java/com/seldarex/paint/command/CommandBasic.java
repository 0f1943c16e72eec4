package com.seldarex.paint.command;

/**
 * Basic implementation of command interface. 
 */
public class CommandBasic {
  
  public boolean isValid() {
    return true;
  }

}
