/*
 * Hosts a drawing surface owned by a Painter and wires a fixed set of toolbar buttons, dialogs,
 * menu items and key presses to calls on that painter. User actions go through buttonClicked, a
 * dialog listener or a key handler into the painter. Afterwards setButtonsEnabled,
 * setActiveButtonsEnabled and updateTitleAndPageNumber read painter state again to update button
 * looks and the page counter. Actions that would drop unsaved work first record a pending SaveTask
 * and show the save prompt; the prompt's handlers call saveTask(), which runs that pending action
 * and clears it. Button lookups use a map filled once in onCreate, so that map must be built
 * before any button state is refreshed.
 */
package com.seldarex.paint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarex.R;
import com.seldarex.paint.io.FileHelper;
import com.seldarex.paint.painter.Painter;
import com.seldarex.paint.painter.Painting;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;

/**
 * Main Activity class that hosts the painter's easel and the toolbar buttons.
 * 
 */
public class PaintActivity extends Activity implements ColorDialog.ColorListener {

	/**
	 * Created in onCreate at the size of the content area; every handler below reads or changes
	 * drawing state through it, so nothing may use it before onCreate assigns it.
	 */
	private Painter painter = null;
	/**
	 * Keyed by layout resource ID; every ID handed to buttonClicked or the setButton methods must
	 * be registered in createButtonListeners, since a missing key gives null here.
	 */
	private HashMap<Integer, ImageButton> allTheButtons = new HashMap<Integer, ImageButton>();
	public static enum SaveTask { NONE, OPEN, OPENRECENT, EXIT, NEW };
	/**
	 * Action waiting for the save prompt to close; set just before saveFile and cleared by
	 * saveTask() once the action has run.
	 */
	private SaveTask saveTask = SaveTask.NONE;
	/**
	 * Last directory listing built by openFile, kept so the chooser's item listener can map the
	 * clicked index back to a file name.
	 */
	private static CharSequence[] files = null;
	/**
	 * Options menu item IDs, offset from Menu.FIRST and matched by the switch in
	 * onOptionsItemSelected.
	 */
	private static final int TEXTSIZE_ID = Menu.FIRST + 1;
	private static final int PAPERSTYLE_ID = Menu.FIRST + 2;
	private static final int ABOUT_ID = Menu.FIRST + 3;
	private static final int HELP_ID = Menu.FIRST + 4;
	/**
	 * Time in milliseconds of the last Enter key seen while typing text, used to drop Enter
	 * presses that follow within 100 ms.
	 */
	private long lastKeyPressed;

    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
    	// use the larger screen dimension for both width and height
    	int screenWidth = 0;
    	int screenHeight = 0;
    	// Example: a 480 by 800 portrait display takes the first branch and gives 800 for both, so
    	// the painting area is square whatever the orientation.
    	if (metrics.heightPixels >= metrics.widthPixels) {
    		screenWidth = metrics.heightPixels;
    		screenHeight = metrics.heightPixels;
    	} else {
    		screenWidth = metrics.widthPixels;
    		screenHeight = screenWidth;
    	}

    	// Nothing is laid out yet in onCreate, so the toolbars are measured for their heights.
    	View toolbar1 = findViewById(R.id.toolbar1);
    	View navigation = findViewById(R.id.navigation);
    	// A spec of 0 means UNSPECIFIED with no size, so each bar reports its natural height.
    	toolbar1.measure(0, 0);
    	navigation.measure(0, 0);
    	int toolbar1Height = toolbar1.getMeasuredHeight();
    	int navHeight = navigation.getMeasuredHeight();
    	
    	int contentWidth = screenWidth;
    	// With an 800 pixel square, a 60 pixel toolbar and a 50 pixel navigation bar, the painter
    	// gets 800 by 690.
    	int contentHeight = screenHeight - toolbar1Height - navHeight;
    	
    	Log.v("MAPLE", "contentWidth:"+contentWidth+" contentHeight"+contentHeight);

    	this.painter = new Painter(this, contentWidth, contentHeight);

		// Buttons must be registered before setButtonsEnabled, which looks each one up in
		// allTheButtons.
		createButtonListeners();
    	setButtonsEnabled();
    	
    	FrameLayout contentLayout = (FrameLayout)findViewById(R.id.content);
    	// The easel view comes from the painter and fills the content frame between the bars.
    	contentLayout.addView(this.painter.getEasel());
    	
    	// Called directly to reset the painter to normal zoom now that the easel is in place.
    	onConfigurationChanged(this.getResources().getConfiguration());

    	// An intent carrying a journal name opens that journal at launch, by the same path as a
    	// later onNewIntent.
    	if (getIntent() != null)
    		onNewIntent(getIntent());
    	updateTitleAndPageNumber();

    	// The info dialog appears on every create; it is the same dialog the About menu item
    	// opens.
    	new TextDialog(this, TextDialog.TextDialogType.INFO).show();
    }

	/**
	 * Opens the journal named by the JournalName extra and, if JournalPage is also non-empty,
	 * moves to that page; a null or empty name leaves everything unchanged.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String metaTitle = intent.getStringExtra("JournalName");
		String metaPage = intent.getStringExtra("JournalPage");
		if (metaTitle != null && (! metaTitle.equals(""))) {
			// Trace: with unsaved changes the first call stores the intent, sets OPENRECENT and
			// shows the save prompt; when the prompt closes, saveTask() calls back here with
			// saveTask still OPENRECENT, so this test is false, the journal opens, and only
			// afterwards is saveTask reset to NONE.
			if (painter.isDirty() && saveTask != SaveTask.OPENRECENT) {
				// OPENRECENT makes finishing the save prompt come back here to open the journal.
				setIntent(intent);
				saveTask = SaveTask.OPENRECENT;
				saveFile();
				return;
			}
			reportError(painter.openPaintings(metaTitle));

			if (metaPage != null && (! metaPage.equals("")))
				reportError(painter.gotoPainting(metaPage));

			updateTitleAndPageNumber();
		}
	}

	
	/**
	 * Also invoked directly by onCreate and by the fit button; each call puts the painter back at
	 * normal zoom.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.painter.zoomNormal();
	}
	
    
    ///////////////////////////////////////Begin Button Code
    /**
     * Call this when program is initially loaded.  This creates onClick 
     * listeners for all the buttons and places them a hashmap so they 
     * can be quickly retrieved again later.
     */
    protected void createButtonListeners() {
		// Every ID here is cast to ImageButtonGrayedOut, so each must be that type in the layout
		// or the cast throws while onCreate runs.
		int keys[] = new int[]{
				// paging and file buttons
				R.id.pagedelete, R.id.filesave,
				// editing buttons
				R.id.editcut, R.id.editcopy, R.id.editpaste, R.id.razor, R.id.undo, R.id.redo,
				// zooming buttons
				R.id.viewmagminus, R.id.viewmagplus, R.id.viewmagfit,
				// pencil/eraser etc., and ruler
				R.id.hand, R.id.select, R.id.selectrect, R.id.pencil, R.id.eraser, R.id.highlighter, R.id.ruler,
				// text and color
				R.id.text, R.id.colors,
				// page forward/backward
				R.id.gotopage, R.id.leftarrow2, R.id.leftarrow1, R.id.leftarrow1add, R.id.rightarrow1, R.id.rightarrow1add, R.id.rightarrow2
		};
		ImageButton button;
		for (int key:keys) {
			button = (ImageButtonGrayedOut)findViewById(key);
			// One shared listener routes every click through buttonClicked, which switches on the
			// view's ID.
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonClicked((ImageButton) v);
				}
			});
			allTheButtons.put(key, button);
		}

		// The pen size button is registered on its own as a ColorsButton, because setColorsButton
		// draws the current color on it.
		button = (ColorsButton)findViewById(R.id.medium);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonClicked((ColorsButton) v);
			}
		});
		allTheButtons.put(R.id.medium, button);
    }
    	
    /**
	 * There is only one onClick listener for all buttons.  Clicks on 
	 * grayed out buttons are ignored here.
	 * 
	 * @param imageButton the button that was clicked
	 */
	protected void buttonClicked(ImageButton imageButton) {
		// Disabled buttons deliver no clicks, but grayed out ones still do, so this check is what
		// keeps a grayed button from acting.
		ImageButtonGrayedOut buttonDisable = (ImageButtonGrayedOut)allTheButtons.get(imageButton.getId());
		if (! buttonDisable.isGrayedOut()) {
			switch(imageButton.getId()) {
				// paging and file buttons
	    		case R.id.pagedelete: 
	    			deletePainting();
	    			break;
	    		case R.id.leftarrow1add:
	    			addPaintingBefore();
	    			break;
	    		case R.id.leftarrow2:  
	    			painter.useFirstPainting();
	    			break;
	    		case R.id.leftarrow1: 
	    			painter.usePreviousPainting();
	    			break;
	    		case R.id.rightarrow2:  
	    			painter.useLastPainting();
	    			break;
	    		case R.id.rightarrow1:
	    			painter.useNextPainting();
	    			break;
	    		case R.id.rightarrow1add:
	    			addPaintingAfter();
	    			break;
	    		case R.id.gotopage:
	    			choosePageNumber();
	    			break;
	    		case R.id.filesave:
	    			fileOption();
	    			break;
	    		
				// editing buttons
	    		case R.id.editcut:
	    			painter.cut();
	    			break;
	    		case R.id.editcopy:
	    			painter.copy();
	    			break;
	    		case R.id.editpaste:
	    			painter.usePaste();
	    			break;
	    		case R.id.undo: 
	    			// Both are grayed before the call; the setActiveButtonsEnabled pass reached
	    			// through setButtonsEnabled below then un-grays each one only if the painter
	    			// still reports undos or redos.
	    			setUndoRedoGrayedOut(true);
	    			painter.undo();
	    			break;
	    		case R.id.redo:   
	    			setUndoRedoGrayedOut(true);
	    			painter.redo();
	    			break;
	    			
				// zooming buttons
	    		case R.id.viewmagminus: 
	    			painter.zoomOut();
	    			break;
	    		case R.id.viewmagfit:   
	    			// Fit goes through onConfigurationChanged, which resets the painter to normal
	    			// zoom.
	    			onConfigurationChanged(this.getResources().getConfiguration());
	    			break;
	    		case R.id.viewmagplus:  
	    			painter.zoomIn();
	    			break;
        	
				// pencil/eraser etc., and ruler
	    		case R.id.hand: 
	    			painter.useHand();
	    			break;
	    		case R.id.pencil:  
	    			painter.usePencil();
	    			break;
	    		case R.id.eraser: 
	    			painter.useEraser();
	    			break;
	    		case R.id.highlighter: 
	    			painter.useHighlighter();
	    			break;
	    		case R.id.ruler: 
	    		    painter.useRuler();
	    		    break;
	    		case R.id.select:    
	    			painter.useSingleSelect();
	    			break;
	    		case R.id.selectrect:
	    			painter.useSelect();
	    			break;
	    		case R.id.razor:   
	    			painter.useRazor();
	    			break;
	    			
				// text and color
	    		case R.id.text:
	    			painter.useText();
	    			break;
	    		// This button opens the pen size list; colors are chosen through the dialog below.
	    		case R.id.medium:
	    			choosePenSize();
	    			break;
	    		case R.id.colors:
		    		// The activity is passed as the ColorListener, so the picked color comes back
		    		// through colorChanged.
		    		new LargeColorDialog(this, this, painter.whatColor()).show();
	    			break;
	    		default:
	    			break;
	        }
			// Runs after every handled click, even when the action only opened a dialog, so button
			// states and the counter match the painter; dialog listeners refresh again when they
			// finish.
			setButtonsEnabled();
			updateTitleAndPageNumber();
			painter.refreshEasel();
        }
    }
   
	/**
	 * Writes the counter, for example "3 of 7", and refreshes the buttons that depend on undo,
	 * redo, selection and clipboard data.
	 */
	public void updateTitleAndPageNumber() {
		TextView text = (TextView)findViewById(R.id.middleview);
		text.setText(painter.getCurrentPaintingNumber() + " of " + painter.getTotalNumberOfPaintings());
		setActiveButtonsEnabled();
	}
	
	/**
	 * Called by the color dialog when the user picks a new color.
	 */
	public void colorChanged(int color) {
		// The refresh afterwards redraws the pen size button in the new color.
		painter.useColor(color);
		setButtonsEnabled();
	}
	
    /**
     * Refresh button state based on vars in the painter.  Some buttons 
     * are highlighted based on whether they have been clicked.  Others 
     * are highlighted and disabled if they have been clicked.  This is 
     * the routine that keeps all boolean logic in one place.
     */
    public void setButtonsEnabled() {
		// Each tool button is disabled while its tool is active, so the current tool shows in the
		// disabled look and cannot be picked again.
		setButtonDisabled(R.id.select, painter.usingSingleSelect());
		setButtonDisabled(R.id.selectrect, painter.usingSelect());
		setButtonDisabled(R.id.pencil, painter.usingPencil());
		setButtonDisabled(R.id.eraser, painter.usingEraser());
		setButtonDisabled(R.id.highlighter, painter.usingHighlighter());
		// The ruler works as a toggle: it keeps taking clicks and only swaps its background.
		setButtonHighlighted(R.id.ruler, painter.usingRuler());
		setButtonDisabled(R.id.text, painter.usingText());
		// Pen size is grayed for tools that draw no stroke: text, hand, either select, paste,
		// razor and eraser.
		boolean usingHandSelect = painter.usingHand() || painter.usingSelect() || painter.usingSingleSelect() || painter.usingPaste() || painter.usingRazor() || painter.usingEraser(); 
		setButtonGrayedOut(R.id.medium, (painter.usingText() || usingHandSelect));
		// The ruler can only be used with the pencil or the highlighter.
		setButtonGrayedOut(R.id.ruler, (painter.usingPencil() || painter.usingHighlighter() ? false : true));
		// Grayed looks for cut, copy, paste, undo and redo come from painter data here; the
		// setEnabled calls further down only decide whether clicks arrive.
		setActiveButtonsEnabled();
		setButtonDisabled(R.id.hand, painter.usingHand());
		setButtonDisabled(R.id.leftarrow2, false);
		setButtonDisabled(R.id.leftarrow1, false);
		setButtonDisabled(R.id.rightarrow1, false);
		setButtonDisabled(R.id.rightarrow2, false);
		setButtonDisabled(R.id.filesave, false);

		// Paste carries two separate flags: grayed when there is no clipboard, and disabled while
		// paste is already the active tool.
		setButtonDisabled(R.id.editpaste, painter.usingPaste());
		setButtonDisabled(R.id.razor, painter.usingRazor());
		setButtonDisabled(R.id.undo, false);
		setButtonDisabled(R.id.redo, false);
		setButtonDisabled(R.id.viewmagminus, false);
		setButtonDisabled(R.id.viewmagplus, false);
		setButtonDisabled(R.id.viewmagfit, false);
		setColorsButton(painter.whatColor());
    }
	
    /**
     * This is to enable and disable certain buttons based on whether 
     * certain painting data exists such as a saved buffer.
     */
    public void setActiveButtonsEnabled() {
		// Cut and copy need the rectangle select tool and a non-empty selection; single select
		// alone keeps them grayed.
		setButtonGrayedOut(R.id.editcut, (painter.usingSelect() && (!painter.noSelection()) ? false : true));
		setButtonGrayedOut(R.id.editcopy, (painter.usingSelect() && (!painter.noSelection()) ? false : true));
		setButtonGrayedOut(R.id.undo, (painter.hasUndos() ? false : true));
		setButtonGrayedOut(R.id.redo, (painter.hasRedos() ? false : true));
		setButtonGrayedOut(R.id.editpaste, (painter.hasClipboard() ? false : true));
    }
    
	/**
	 * Set the color button to show the current color choice.
	 */
    protected void setColorsButton(int color) {
		// The map holds this entry as an ImageButton, so it is cast back to reach drawCircle.
		ColorsButton colorsButton = (ColorsButton)allTheButtons.get(R.id.medium);
		colorsButton.drawCircle(color);
    }
	
	/**
	 * Gray out or normalize both the undo and redo buttons.
	 */
    public void setUndoRedoGrayedOut(boolean isGrayedOut) {
		setButtonGrayedOut(R.id.undo, isGrayedOut);
		setButtonGrayedOut(R.id.redo, isGrayedOut);
    }
    
    /**
     * Enable or disable the button with the passed resource ID.
     * @param buttonResId the button's resource ID
     * @param disabled true to disable the button
     */
    protected void setButtonDisabled(int buttonResId, boolean disabled) {
    	ImageButton imageButton = allTheButtons.get(buttonResId);
    	// Disabled buttons receive no clicks at all, unlike grayed out ones, which buttonClicked
    	// filters.
    	imageButton.setEnabled(! disabled);
    }
    
    /**
     * Based on a passed resource ID, manage passed button 
     * as "highlight"
     * @param buttonResId the button's resource ID
     * @param highlighted true to show the highlighted background
     */
	protected void setButtonHighlighted(int buttonResId, boolean highlighted) {
		ImageButton imageButton = allTheButtons.get(buttonResId);
		Drawable background;
		// The disable background doubles as the highlighted look for a toggled button.
		if (highlighted)
			background = getResources().getDrawable(R.drawable.btn_small_normal_disable);
		else
			background = getResources().getDrawable(R.drawable.btn_small_normal);
		imageButton.setBackgroundDrawable(background);
	}
	
    /**
     * Gray or normalize a button based on a passed resource ID
     * @param buttonResId
     * @param grayOut
     */
	protected void setButtonGrayedOut(int buttonResId, boolean grayOut) {
		// Every ID passed here must map to an ImageButtonGrayedOut, or the cast throws.
		ImageButtonGrayedOut buttonDisable = (ImageButtonGrayedOut)allTheButtons.get(buttonResId);
		if (grayOut) {
			buttonDisable.setGrayedOut();
		} else {
			buttonDisable.setOpaque();
		}
	}
	
	///////////////////////////////////////// File Methods
	private void newDocument() {
		// Each page and document action below resets zoom, then waits for Ok before calling the
		// painter; Cancel leaves the painting as it was.
		this.painter.zoomNormal();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("New Document");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				PaintActivity.this.painter.useNew();
				setButtonsEnabled();
				updateTitleAndPageNumber();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}
    
	private void deletePainting() {
		this.painter.zoomNormal();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Delete Current Page");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The refresh after deleting updates the page total shown in the counter.
				PaintActivity.this.painter.deletePainting();
				setButtonsEnabled();
				updateTitleAndPageNumber();
			}
		});
	
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
   }
    
	private void addPaintingBefore() {
		this.painter.zoomNormal();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Add Page Before");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Inserts a page ahead of the current one; the refresh below updates the counter
				// total.
				PaintActivity.this.painter.addPaintingBefore();
				setButtonsEnabled();
				updateTitleAndPageNumber();
			}
		});
	
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
   }
    
	private void addPaintingAfter() {
		this.painter.zoomNormal();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Add Page After");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Inserts a page after the current one; the refresh below updates the counter
				// total.
				PaintActivity.this.painter.addPaintingAfter();
				setButtonsEnabled();
				updateTitleAndPageNumber();
			}
		});
	
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
   }
    
	/**
	 * The save prompt is shown only when external storage is mounted; otherwise a toast explains
	 * the storage state.
	 */
	private void saveFile() {
		String sdcardstate = Environment.getExternalStorageState();
		if (sdcardstate.equals(Environment.MEDIA_MOUNTED)) {
	  		this.painter.zoomNormal();
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Save As");
			final EditText input = new EditText(this);
			input.setSingleLine();
			input.setLines(1);
			input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			// Prefilled with the current name and fully selected, so typing replaces it.
			input.setText(painter.getFilename());
			input.selectAll();
			alert.setView(input);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String filename = input.getText().toString();
					// An existing name goes to a confirm step instead of being saved at once; the
					// toast tells the user why.
					if (fileExists(filename)) {
						reportError("Journal Name \"" + filename + "\" already exists");
						// if it exists, ask to overwrite
						overwritePainting(filename);
					} else {
						// saveTask() runs only after the save call returns, so a pending open, new
						// or exit happens after the file is written.
						reportError(painter.savePaintings(filename));
						updateTitleAndPageNumber();
						saveTask();
					}
				}
			});
			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Cancel still runs the pending action, so for example Back with unsaved
					// changes followed by Cancel exits without saving.
					saveTask();
				}
			});
			alert.show();
		} else if (sdcardstate.equals(Environment.MEDIA_SHARED)) {
			reportError("Please disconnect cable from USB port and try again.");
		} else if (sdcardstate.equals(Environment.MEDIA_REMOVED)) {
			reportError("SD Card is required to save painting.");
		} else {
			reportError("SD Card state error: " + sdcardstate);
		}
	}

	/**
	 * Ok overwrites and then runs the pending action; Cancel reopens the save prompt so another
	 * name can be given, with the pending action kept.
	 */
	private void overwritePainting(final String filename) {
		this.painter.zoomNormal();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Overwrite");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				reportError(painter.savePaintings(filename));
				updateTitleAndPageNumber();
				saveTask();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				saveFile();
			}
		});
		alert.show();
	}

	/**
	 * One-button dialog whose Ok also runs saveTask(), so a pending action still goes ahead after
	 * the message.
	 */
	private void simpleDialog(String title) {
		this.painter.zoomNormal();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				saveTask();
			}
		});
		alert.show();
	}

	protected boolean fileExists(String filename) {
		return(this.painter.fileExists(filename));
	}
	
	/**
	 * Each pending action is run and then cleared; NONE does nothing, so closing the prompt after
	 * a plain save triggers nothing more.
	 */
	private void saveTask() {
		switch(saveTask) {
			case OPEN:
				// If openFile finds no files, its message dialog's Ok calls back in here after
				// saveTask is already NONE, so nothing runs twice.
				openFile();
				saveTask = SaveTask.NONE;
				break;
			case EXIT:
				saveTask = SaveTask.NONE;
				finish();
				break;
			case NEW:
				newDocument();
				saveTask = SaveTask.NONE;
				break;
			case OPENRECENT:
				// Replays the stored intent; onNewIntent skips its save check because saveTask is
				// still OPENRECENT at this point.
				onNewIntent(getIntent());
				saveTask = SaveTask.NONE;
				break;
			case NONE:
				break;
		}
	}

	protected void openFile() {
		String sdcardstate = Environment.getExternalStorageState();
		if (sdcardstate.equals(Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Open");
      DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogInterface, int i) {
          // i indexes the listing stored in files when this chooser was built.
          reportError(painter.openPaintings(files[i].toString()));
          updateTitleAndPageNumber();
        }
      };
	
		
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File f, String name) {
					// Only names ending in .zip, in any letter case, are offered.
					return name.toLowerCase().endsWith(".zip");
				}
			};
			// File.list returns null when the directory cannot be read, a case the check below
			// covers.
			File actual = new File(FileHelper.PATH);
			files = actual.list(filter);
			alert.setItems(files, itemListener);
			// An empty or unreadable listing shows an Ok dialog instead of an empty chooser.
			if (files != null && files.length > 0)
				alert.show();
			else {
				simpleDialog("There are no files to open");
			}
		} else if (sdcardstate.equals(Environment.MEDIA_SHARED)) {
			reportError("Please disconnect cable from USB port and try again.");
		} else if (sdcardstate.equals(Environment.MEDIA_REMOVED)) {
			reportError("SD Card is required to save painting.");
		} else {
			reportError("SD Card state error: " + sdcardstate);
		}
	}
	
	private void choosePageNumber() {
		this.painter.zoomNormal();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Go to page");
		alert.setMessage("Page number");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setSingleLine();
		input.setLines(1);
		// The phone input type brings up a numeric keypad; the text is passed unparsed, and
		// gotoPainting returns text for any bad entry.
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				reportError(painter.gotoPainting(input.getText().toString()));
				updateTitleAndPageNumber();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			  }
		});

		alert.show();
	}

	/**
	 * Painter calls return an empty string on success; only non-empty text is shown, as a long
	 * toast.
	 */
	private void reportError(String errorText) {
		if (! errorText.equals(""))
			Toast.makeText(this, errorText, Toast.LENGTH_LONG).show();
	}

	protected void choosePaper() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Choose Paper Type");
		DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int index){
				painter.zoomNormal();
				// Indexes follow the order of R.array.select_paper; an index past 3 draws nothing
				// but still refreshes the buttons.
				switch (index) {
					case 0: painter.drawPaperExecute(Painting.PaperStyle.Plain); break;
					case 1: painter.drawPaperExecute(Painting.PaperStyle.Lined); break;
					case 2: painter.drawPaperExecute(Painting.PaperStyle.Ruled); break;
					case 3: painter.drawPaperExecute(Painting.PaperStyle.Graph); break;
				}
				setActiveButtonsEnabled();
			}
		};
		alert.setItems(R.array.select_paper, itemListener);
		alert.show();
	}

	protected void chooseTypeface() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Choose Typeface");
		DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i){
				switch (i) {
					// Indexes must follow the order of R.array.select_typeface; each call passes 0
					// as the second argument.
					case 0: painter.useTypeface(Typeface.DEFAULT, 0); break;
					case 1: painter.useTypeface(Typeface.MONOSPACE, 0); break;
					case 2: painter.useTypeface(Typeface.SANS_SERIF, 0); break;
					case 3: painter.useTypeface(Typeface.SERIF, 0); break;
				}
			}
		};
		alert.setItems(R.array.select_typeface, itemListener);
		alert.show();
	}

	protected void fileOption() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("File Option");
		DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i){
				switch (i) {
					// Index 0 is new, 1 is open and 2 is save, in the order of
					// R.array.file_option; with unsaved changes, new and open go through the save
					// prompt first.
					case 0: if (painter.isDirty()) {
									saveTask = SaveTask.NEW;
									saveFile();
								} else {
									PaintActivity.this.newDocument();
								}
								break;
					case 1: if (painter.isDirty()) {
									saveTask = SaveTask.OPEN;
									saveFile();
								} else {
									PaintActivity.this.openFile();
								}
								break;
					case 2: if (painter.isDirty()) {
									// A plain save sets NONE, so closing the prompt triggers
									// nothing else.
									saveTask = SaveTask.NONE;
									saveFile();
								}	else {
									reportError("No changes since last load");
								}
								break;
				}
			}
		};
		alert.setItems(R.array.file_option, itemListener);
		alert.show();
	}

	protected void chooseTextSize() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Choose Size");
		DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i){
				// The chosen entry's text is passed on unparsed.
				String textsize[] = getResources().getStringArray(R.array.select_textsize);
				painter.useTextSize(textsize[i]);
			}
		};
		alert.setItems(R.array.select_textsize, itemListener);
		alert.show();
	}

	protected void choosePenSize() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Choose Pen Size");
		DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i){
				String strokeSize[] = getResources().getStringArray(R.array.select_strokesize);
				// Entries of select_strokesize must be numeric text, since Float.parseFloat throws
				// NumberFormatException otherwise.
				painter.useStrokeWidth(Float.parseFloat(strokeSize[i]));
			}
		};
		alert.setItems(R.array.select_strokesize, itemListener);
		alert.show();
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Multi-character events add event.getCharacters to the note only in text mode; the event
		// is reported as handled either way.
		if (! this.painter.usingText())
			super.onKeyMultiple(keyCode, repeatCount, event);
		else
			this.painter.appendNoteText(event.getCharacters());
		this.painter.refreshEasel();
		return(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		switch(keyCode) {
			// These system and hardware keys keep their default handling and return value.
			case KeyEvent.KEYCODE_UNKNOWN:
			case KeyEvent.KEYCODE_SOFT_LEFT:
			case KeyEvent.KEYCODE_SOFT_RIGHT:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_CLEAR:
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
			case KeyEvent.KEYCODE_SYM:
			case KeyEvent.KEYCODE_EXPLORER:
			case KeyEvent.KEYCODE_ENVELOPE:
			case KeyEvent.KEYCODE_NUM:
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_FOCUS:
			case KeyEvent.KEYCODE_PLUS:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_NOTIFICATION:
			case KeyEvent.KEYCODE_SEARCH:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			case KeyEvent.KEYCODE_MUTE:
				retVal = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed here; with unsaved changes it shows the save prompt with EXIT
				// pending, and the activity finishes when the prompt closes by Ok or Cancel.
				if (painter.isDirty())
				{
					saveTask = SaveTask.EXIT;
					saveFile();
				}
				else {
					finish();
				}
				break;
			default:
				// Other keys are consumed even outside text mode, since retVal stays true.
				if (this.painter.usingText()) {
					switch(keyCode) {
						case KeyEvent.KEYCODE_DEL:
							this.painter.deleteNoteCharacter();
							break;
						case KeyEvent.KEYCODE_ENTER:
							// only accept a return if it is more than 100ms
							// after the previous one
							long thisKeyPressed = System.currentTimeMillis();
							// Example: Enter at 1000 ms is typed, and Enter at 1050 ms is dropped
							// since 50 is not over 100; the timestamp updates even on dropped
							// presses, so a third at 1120 ms is dropped as well.
							if (thisKeyPressed - this.lastKeyPressed > 100)
								this.painter.appendNoteText(String.valueOf((char)event.getUnicodeChar()));
							this.lastKeyPressed = System.currentTimeMillis();
							break;
						default:
							// The key's Unicode character is appended as a one-character string.
							this.painter.appendNoteText(String.valueOf((char)event.getUnicodeChar()));
							break;
					}
					this.painter.refreshEasel();
				}
				break;
		}
		return(retVal);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Each item has both a numeric and a letter shortcut.
		menu.add(0, TEXTSIZE_ID, 0, "Text Size").setShortcut('1', 't');
		menu.add(0, PAPERSTYLE_ID, 0, "Paper Style").setShortcut('2', 'p');
		menu.add(0, ABOUT_ID, 0, "About").setShortcut('3', 'a');
		menu.add(0, HELP_ID, 0, "Help").setShortcut('4', 'h');
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning true lets the menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
			case TEXTSIZE_ID:
				chooseTextSize();
				break;
			case PAPERSTYLE_ID:
				choosePaper();
				break;
			case ABOUT_ID:
				new TextDialog(this, TextDialog.TextDialogType.INFO).show();
				break;
			case HELP_ID:
				new TextDialog(this, TextDialog.TextDialogType.HELP).show();
				break;
			// Unknown items fall back to the platform's handling.
			default: retVal = super.onOptionsItemSelected(item); break;
		}
		return(retVal);
	}
}
