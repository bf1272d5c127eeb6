import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.net.URL;
import java.util.Date;

// TextEditor -- A multi-line text editor widget. Text is kept in a byte
// buffer. A CR/LF pair ends a hard line; a line feed or a dash/line feed
// pair marks a soft break made by word wrapping. Lines are rewrapped to
// word boundaries after edits.
//
// The left-most column in the view is column 1.

public abstract class TextEditor
{
	protected byte [] buffer;
	protected byte [] escapeLengths;   // Lengths of escape sequences by code.

	private int bufferReady;           // Set to 1 when the buffer is ready.

	private int bufferSize;	           // Size of the buffer.
	protected int length;		   // Number of bytes of text.
	protected int lineCount;           // Number of line breaks in the text.

	private int cursorMode;            // 1=insert, else overwrite.
	private int hasEscape;             // True if we found a 0x19 escape code.

	protected int pendingDelta;

	// Editor modes and preferences.

	private int editMode;              // 0=edit, 1=view.
	private int wrapEnabled;           // Word wrap.
	private int undoEnabled;
	
	// Information used when measuring a word or a line's width.

	private int [] charWidths = {
		0,   0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,
		0,   0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,
		96, 131,169,146,163,138,169,148,232,133,153,146,225,171,165,142,
		32,  33,34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
		48,  49,50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63,
		64,  132,169,151,158,139,169,148,232,134,153,146,226,128,160,143,
		167, 130,175,231,156,136,228,228,32,  173,227,91, 92, 93, 129,250,
		167, 146,174,231,161,135,228,228,32,  172,227,123,124,125,244,127
	};                                 // Character code table.
	private int [] glyphWidths;        // Widths of characters by code.
	private int stopReason;            // 0=scanned normal chars, 1=LF,
					   // 2=CR/LF, 3=end of text.
	protected int lineSpacing;         // Step used for horizontal scrolling.

	// Width and position of the view and margins.

	private int viewFirstLine;         // Logical line number at top of screen.
	private int viewFirstColumn;       // Display column at left edge of view.
	private int viewLastColumn;        // Display column at right edge of view.
	private int viewLastLine;          // Logical line number of last visible.
	private int viewWidth;             // Columns in view.
	private int viewRows;
	private int marginLeft;            // Column of left margin.
	private int lineWidth;             // Width available for text.
	private int wrapLimit;             // Column where wrapped lines break.
	private int scrollLimit;           // Column past which the view scrolls right.
	private int breakThreshold;        // Widest word moved whole to the next line.

	// Cursor position in logical and physical columns; offset in buffer.
	private int cursorLine;            // Logical line number.
	private int cursorColumn;          // Display column where the cursor is.
	private int cursorPos;             // Character position in the buffer.

	// Offset of the top-left character currently displayed.
	private int viewStart;             // Offset in buffer for view.

	// Saved data for restoring after failed retrieval ops and deletes.
	private int pendingEdit;
	private byte undoBuffer [];
	private int undoPos;               // Offset in buffer for last delete.
	private int undoLength;		   // Length of the text deleted.
	private int savedViewStart;	   // Offset of the top-left char.
	private int savedLine;		   // Line number at top of view.

	// Miscellaneous temp variables used in several routines.

	private int resultWidth;	   // Display width of a character.
	private int resultChars;	   // Bytes in a character.
	private int resultLines;	   // Used for logical line counts.
	private int resultColumn;	   // Used for physical column offsets.
	private int scrolling;             // True when lines are being scrolled.

	private byte carriageReturn = 0x0D;
	private byte lineFeed = 0x0A;
	private byte dashChar = 0x2D;

	protected Canvas canvas;           // Copies for subclasses.
	protected Graphics graphics;

	private int tempPos;               // Start of the last word scanned back.
	private int scanBytes;             // Bytes in the last word scanned.
	private int scanWidth;             // Width of the last word or blanks scanned.
	private int spareValue;

	abstract int advanceChars (int pos, int[] info);
	abstract int retreatChars (int pos, int[] info);
	abstract void placeCursor (int col, int row);
	abstract void echoChar (int ch);
	abstract int emitSegment (int start);
	abstract void drawBytes (byte[] buf);
	abstract void drawRow (byte[] buf);
	abstract void drawCell ();
	abstract void clearToLineEnd (int row, int col);
	abstract void clearToViewEnd (int row, int col);
	abstract int skipEscape (int pos);
	abstract int skipEscapeBack (int pos);

	TextEditor (Applet host, String docBase, String cdBase,
				int mode, int wrapFlag)
	{
		editMode = mode;
		wrapEnabled = wrapFlag;

		// Check the host names.

		loadConfig (host, docBase, cdBase);

		// Allocate buffers.

		escapeLengths = new byte [12];

		glyphWidths = new int [256];
		// Loaded text, footer, the two end-marker bytes and all later growth must fit in this
		// fixed size. No path shown enlarges it.
		bufferSize = 120000;

		buffer = new byte [bufferSize];
		bufferReady = buffer == null ? 0 : 1;

		// Clear the counters.

		length = 0;
		lineCount = 0;
		pendingEdit = 0;

		resetView ();
	}

	// Used to initialize the left margin and word wrap position and page
	// geometry.

	void resetView ()
	{
		// Top-left character offset in buffer and in view.

		viewStart = 0;
		viewFirstLine = 1;

		// Margin and word wrap position.

		marginLeft = 1;
		wrapLimit = 400;

		// Display column at left edge and right edge of view.

		viewFirstColumn = 1;
		// viewWidth is 0 until setGeometry runs, so right after construction this gives a last
		// column of 0.
		viewLastColumn = viewFirstColumn + viewWidth - 1;

		// Text width in columns, counting both ends. Example: margin 1, wrap 400 gives 400.
		lineWidth = wrapLimit - marginLeft + 1;
		scrollLimit = wrapLimit;
		breakThreshold = 80;

		// Logical line number at top-left of view.

		viewRows = 8;
		viewFirstLine = 1;
		viewLastLine = viewFirstLine + viewRows - 1;
		// Cursor position in logical and display columns.

		cursorPos = 0;
		cursorLine = 1;
		cursorColumn = viewFirstColumn = 1;
		cursorMode = 1;

		undoLength = 0;
	}

	void setGeometry(int marginX, int wrapX, int width,
						  int breakMax, int numRows)
	{
		marginLeft = marginX;
		wrapLimit = wrapX;
		viewWidth = width;
		breakThreshold = breakMax;
		viewRows = numRows;

		scrollLimit = wrapLimit;
		lineWidth = wrapLimit - marginLeft + 1;
		viewLastColumn = viewFirstColumn + viewWidth - 1;
		viewLastLine = viewFirstLine + viewRows - 1;
	}

	// Used to dynamically change the word wrap position after the widget
	// has been initialized.

	void setWrapWidth (int wrapX)
	{
		wrapLimit = wrapX;
		scrollLimit = wrapLimit;

		lineWidth = wrapLimit - marginLeft + 1;
	}
	
	int setText (String file)
	{
		// Read text from the file.

		int [] bytesRead = new int [1];
		IoUtil.readFile (file, buffer, 0, bytesRead);

		length = bytesRead[0];
		// A trailing 0x1A (SUB) byte, the old text end-of-file mark, is turned into a blank so it
		// is not shown or counted.
		if (length > 0 && buffer[length - 1] == 26) buffer [length - 1] = 32;
		// Scans read one or two bytes past the text end, for the dash-LF test and the CR/LF pair,
		// and treat a blank as a stop. The buffer therefore needs room for length + 2 bytes, and
		// these two spaces must follow every change to length.
		buffer [length] = buffer [length + 1] = 32;   // End marker.

		normalizeText ();
		return (1);
	}

	int loadFromUrl (URL url, String destFile)
	{
		// Read text from the URL.

		IoUtil ioUtil = new IoUtil ();

		length = ioUtil.readUrlInto (url, destFile, buffer);
		if (length > 0 && buffer[length - 1] == 26) buffer [length - 1] = 32;
		buffer [length] = buffer [length + 1] = 32;   // End marker.

		normalizeText ();
		return (1);
	}

	int setContent (String newText)
	{
		byte[] textBuf;

		// Read text from a string and preprocess it.

		textBuf = ArrayUtil.stringToBytes (newText);
		return setBytes (textBuf, textBuf.length);
	}

	int setBytes (byte[] textBuf, int textLen)
	{
		String footer;
		String ruleEnd;
		String blankLine;

		footer = "\r\n\r\n--------------------------------------------";
		ruleEnd = "\r\n";
		blankLine = "\r\n";

		length = textLen;
		// Empty input returns 0 without resetting the view or rewrapping.
		if (length <= 0) return (0);

		System.arraycopy (textBuf, 0, buffer, 0, length);
		if (buffer[length - 1] == 26) buffer [length - 1] = 32;

		// View mode appends a dashed rule and blank lines after the text.
		if (editMode == 1) {
			footer += ruleEnd + blankLine;
			byte [] temp = footer.getBytes ();
			System.arraycopy(temp, 0, buffer, length, temp.length);

 			length += temp.length;
		}

		buffer [length] = buffer [length + 1] = 32;   // End marker.
		resetView ();
		normalizeText ();

		return (1);
	}

	int saveText (String file)
	{
		// Write the text to the file.

		IoUtil.writeFile (file, buffer, length);
		return (1);
	}

	// Set the character widths.

	void setCharWidths (int [] newWidths)
	{
		System.arraycopy (newWidths, 0, glyphWidths, 0, 256);
	}

	byte [] getBuffer ()
	{
		return (buffer);
	}

	int getCursorPos ()
	{
		return (cursorPos);
	}

	int getLength ()
	{
		return (length);
	}

	int saveState (InputBuffer state)
	{
		// The buffer is shared by reference with the state, not copied.
		state.data = buffer;
		state.length = length;

		state.cursorPos = cursorPos;
		state.cursorLine = cursorLine;
		state.cursorColumn = cursorColumn;

		state.viewStart = viewStart;
		state.viewFirstLine = viewFirstLine;
		state.viewLastLine = viewLastLine;
		state.viewFirstColumn = viewFirstColumn;
		state.viewLastColumn = viewLastColumn;

		return (1);
	}

	int restoreState (int newLen, InputBuffer state)
	{
		return (1);
	}

	//--------------------------------------------------------------------
	// The entry points of this group take a character position in the
	// buffer and return the next character position or a display column.
	// They handle multi-byte characters for forward/backward movement
	// and correct beginning-of-line and end-of-line conditions.

	// Step over the character at pos. Its display width goes to
	// resultWidth and its byte count to resultChars.

	int advanceChar (int pos)
	{
		int [] info = new int [2];
		int charPos = advanceChars (pos, info);

		resultWidth = info [0];
		resultChars = info [1];
		return (charPos);
	}

	int retreatChar (int pos)
	{
		int [] info = new int [2];
		int charPos = retreatChars (pos, info);

		resultWidth = info [0];
		resultChars = info [1];
		return (charPos);
	}

	int skipSpacesForward (int pos)
	{
		int ch;

		stopReason = 0;
		while (pos < length) {
			ch = buffer [pos] & 0xFF;
			if (ch != 32 && ch != lineFeed && ch != carriageReturn) {
				if (ch == 25) {
					pos = skipEscape(pos);
					continue;
				}

				return (pos);
			}

			++pos;
		}

		// stopReason 3 says no more words follow; the text ended in blanks.
		stopReason = 3;
		return (length);
	}

	int skipSpacesBackward (int pos)
	{
		while (pos > 0) {
			int ch = buffer [pos] & 0xFF;
			if (ch != 32 && ch != lineFeed && ch != carriageReturn) {
				if (ch == 25) {
					pos = skipEscapeBack (pos);
					continue;
				}

				return (pos);
			}

			--pos;
		}

		return (0);
	}

	// Move to the next space or line end and return the offset.

	int findSpaceForward (int pos)
	{
		int ch;

		while (pos < length) {
			ch = buffer [pos] & 0xFF;
			if (ch > 32) {
				++pos;
				continue;
			}

			if (ch == 32 || ch == lineFeed || ch == carriageReturn) {
				return (pos);
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			++pos;
		}

		return (length);
	}

	int findSpaceBackward (int pos)
	{
		while (pos > 0) {
			int ch = buffer [pos] & 0xFF;
			if (ch > 32) {
				--pos;
				continue;
			}

			if (ch == 32 || ch == lineFeed
				|| ch == carriageReturn) {
				return (pos);
			}

			if (ch == 25) {
				pos = skipEscapeBack(pos);
				continue;
			}

			--pos;
		}

		return (0);
	}

	int countCharsInRange (int pos, int stopPos)
	{
		int columns = 0;

		while (pos < stopPos) {
			int ch = buffer [pos] & 0xFF;
			if (ch > 27) {
				pos = advanceChar (pos);
				columns += resultWidth;
				continue;
			}

			if (ch == carriageReturn || ch == lineFeed) {
				break;
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			// Here every other control byte is one column, unlike scanWordForward, which takes
			// widths from glyphWidths.
			columns++;
			++pos;
		}

		return (columns);
	}

	// Return the bytes of a word prefix that fits in maxWidth; its
	// width goes to info[0].

	int measureWordPrefix (int pos, int maxWidth, int [] info)
	{
		int columns = 0;
		int start = pos;

		// The width may overshoot maxWidth by one wide character. Only bytes are returned; the
		// width goes to info.
		while (columns < maxWidth) {
			int ch = buffer [pos] & 0xFF;
			if (ch > 27) {
				pos = advanceChar(pos);
				columns += resultWidth;
				continue;
			}

			if (ch == carriageReturn || ch == lineFeed) {
				break;
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			columns++;
			++pos;
		}

		info [0] = columns;
		return (pos - start);
	}

	//--------------------------------------------------------------------
	// Support routines for scanning words and blanks.
	//--------------------------------------------------------------------

	int scanWordForward (int pos)
	{
		scanWidth = scanBytes = 0;
		stopReason = 0;

		while (pos < length) {
			int ch = buffer [pos] & 0xFF;
			if (ch > 32) {
				pos = advanceChar(pos);
				scanBytes += resultChars;
				scanWidth += resultWidth;
				continue;
			}

			if (ch == 32) {
				return (pos);
			}

			if (ch == carriageReturn) {
				stopReason = 2;
				return (pos);
			}

			if (ch == lineFeed) {
				stopReason = 1;
				return (pos);
			}

			// Bytes 28 to 31 count as part of the word but add no width.
			if (ch > 27) {
				++pos;
				++scanBytes;
				continue;
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			// Other control bytes take their width from glyphWidths.
			scanWidth += glyphWidths [ch];
			++scanBytes;
			++pos;
		}

		stopReason = 3;
		return (length);
	}

	int scanWordBackward (int pos)
	{
		scanWidth = scanBytes = 0;

		while (pos > 0) {
			int ch = buffer [pos] & 0xFF;
			if (ch > 32) {
				pos = retreatChar(pos);
				scanBytes += resultChars;
				scanWidth += resultWidth;
				continue;
			}

			if (ch == 32 || ch == carriageReturn
				|| ch == lineFeed) {
				// The result is the word's first byte, one past the blank. The byte at offset 0 is
				// never examined.
				++pos;
				return (pos);
			}

			if (ch == 25) {
				pos = skipEscapeBack(pos);
				continue;
			}

			scanWidth += glyphWidths [ch];
			++scanBytes;
			--pos;
		}

		return (0);
	}

	int skipBlanks (int pos)
	{
		int ch;

		scanWidth = 0;
		stopReason = 0;

		while (pos < length) {
			ch = buffer [pos] & 0xFF;
			if (ch == 32) {
				++scanWidth;
				++pos;
				continue;
			}

			if (ch > 27) break;

			if (ch == carriageReturn) {
				stopReason = 2;
				break;
			}

			if (ch == lineFeed) {
				stopReason = 1;
				break;
			}

			if (ch != 25) break;

			pos = skipEscape(pos);
		}

		// Blanks that run to the text end report stopReason 3.
		if (pos >= length) {
			pos = length;
			stopReason = 3;
		}

		return (pos);
	}

	int skipBlanksBack (int pos)
	{
		int ch;

		scanWidth = 0;
		hasEscape = 0;

		while (pos > 0) {
			ch = buffer [pos] & 0xFF;
			if (ch == 32) {
				++scanWidth;
				--pos;
				continue;
			}

			if (ch > 27 || ch == carriageReturn
				|| ch == lineFeed) {
				++pos;
				return (pos);
			}

			if (ch == 25) {
				// Tells retreatBlanks that escapes were met, so they are moved to the start of the
				// range.
				hasEscape = 1;
				pos = skipEscapeBack(pos);
				continue;
			}

			// Byte 7 counts as one blank column. Other control bytes are skipped without width.
			if (ch == 7) {
				++scanWidth;
				--pos;
				continue;
			}

			--pos;
		}

		return (0);
	}

	// Step backward over words and blanks until their width reaches
	// maxWidth. The width of the last blanks skipped goes to info[0].

	int advanceWidth (int pos, int maxWidth, int [] info)
	{
		int width = 0;

		// The loop runs until the words and blanks passed reach maxWidth. info[0] keeps only the
		// blanks from the last pass.
		while (width < maxWidth) {
			int wordStart = scanWordBackward(pos);
			width += scanWidth;
			tempPos = wordStart;
			// Steps from the word's first byte to the blanks before it. Any escapes met are
			// gathered at the range start.
			pos = retreatBlanks(wordStart - 1);  // Char before word space(s);
			width += scanWidth;

			info [0] = scanWidth;
		}

		return (pos);
	}

	// Scan the line and return the number of chars and the width that
	// can fit without breaking words in order to wrap text for display
	// or paste.

	void measureWrappedLine (int pos, int maxWidth, int [] info)
	{
		int blanks;
		int oldReason = 0;
		// This local shadows the field. skipBlanks and scanWordForward still stop at the text
		// length, not at this count.
		int length = 0;
		int width = 0;
		int wordWidth;
		int wordEnd;

		int start = pos;   // Start of string to copy.

		do {
			blanks = skipBlanks(pos);
			wordWidth = scanWidth;
			wordEnd   = scanWordForward(blanks);
			wordWidth += scanWidth;

			// Blanks and the word are measured together, so a word is added only if both fit in
			// the room left.
			if (wordWidth > maxWidth) break;

			// Stuff fit on the line; note the length, width.

			length += wordEnd - start;
			width  += wordWidth;
			start = wordEnd;
			maxWidth -= wordWidth;
			pos = wordEnd;

			oldReason = stopReason;

		} while (stopReason <= 0);

		// Go back to the check to push the word that fails back again.

		if (wordWidth > maxWidth) stopReason = oldReason;

		// Return the number of chars and the measured width.

		info [0] = length;
		info [1] = width;
	}

	// Count the visible characters between the two offsets. Blanks,
	// line ends, escapes and dash-LF breaks are not counted.

	int countVisibleChars (int pos, int stopPos)
	{
		int count = 0;

		while (pos < stopPos) {
			int ch = buffer [pos] & 0xFF;
			if (ch == dashChar && buffer [pos + 1] == lineFeed) {
				pos += 2;
				continue;
			}

			if (ch > 32) {
				++pos;
				++count;
				continue;
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			++pos;
		}

		return (count);
	}

	// Move pos forward such that the number of visible characters
	// encountered equals count.

	int findOffsetByCount (int pos, int count)
	{
		int charCount = 0;

		while (pos < length) {
			if (charCount >= count) return (pos);

			int ch = buffer [pos] & 0xFF;
			if (ch == dashChar && buffer [pos + 1] == lineFeed) {
				pos += 2;
				continue;
			}

			if (ch > 32) {
				++pos;
				++charCount;
				continue;
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			++pos;
		}

		return (length);
	}

	int alignToLine (int pos)
	{
		int endPos = pos;
		int prevPos;
		int ch;

		prevPos = pos;
		pos = startOfLine(pos);
		resultColumn = marginLeft;

		while (pos < endPos) {
			ch = buffer [pos] & 0xFF;
			if (ch > 27) {
				prevPos = pos;
				pos = advanceChar(pos);
				resultColumn += resultWidth;
				continue;
			}

			if (ch == carriageReturn || ch == lineFeed) {
				return (pos);
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			++resultColumn;
			++pos;
		}

		// Stepping over a multi-byte character can pass endPos. The result is then pulled back to
		// that character's start, along with its column.
		if (pos > endPos) {
			resultColumn -= resultWidth;
			pos = prevPos;
		}

		return (pos);
	}

	int scanToWidth (int position, int column, int targetWidth)
	{
		int ch;

		stopReason = 0;
		resultColumn = column;

		while (resultColumn < targetWidth && position < length) {
			ch = buffer [position] & 0xFF;

			if (ch > 27) {
				position = advanceChar(position);
				resultColumn += resultWidth;
				continue;
			}

			if (ch == lineFeed) {
				stopReason = 1;
				return (position);
			}

			// Carriage return found.

			if (ch == carriageReturn) {
				stopReason = 2;
				return (position);
			}

			if (ch == 25) {
				position = skipEscape(position);
				continue;
			}

			resultColumn += glyphWidths [ch];
			++position;
		}

		if (position == length) stopReason = 3;
		return (position);
	}

	// Find the given line, forward or backward from position, and move
	// right on it to targetWidth. The line and column reached go to
	// resultLines and resultColumn.

	int seekPosition (int position, int startLine, int startColumn,
						   int lineNumber, int targetWidth)
	{
		int ch;

		stopReason = 0;
		resultLines = startLine;
		resultColumn = startColumn;
		// The end marker is rewritten here because edits may have moved the text end.
		buffer [length] = 0x20; // dummy end marker.

		if (position > length) {
			stopReason = 3;
			return (alignToLine(position));
		}

		if (resultLines == lineNumber) {
			position = startOfLine(position);
			resultColumn = marginLeft;
		}

		// Line we want follows current line.

		if (resultLines < lineNumber) {
			while (resultLines < lineNumber) {
				while (position < length
					   && (buffer [position] & 0xFF) > 27) {
					++position;
				}

				if (position >= length) {
					stopReason = 3;
					return (position);
				}

				ch = buffer [position] & 0xFF;
				if (ch == carriageReturn) {
					++position;
					if ((buffer [position] & 0xFF)
						== lineFeed) ++position;

					++resultLines;
					continue;
				}

				if (ch == lineFeed) {
					++position;
					++resultLines;
					continue;
				}

				if (ch == 25) {
					position = skipEscape(position);
					continue;
				}

				++position;
			}

			resultColumn = marginLeft;
		}

		// Line we want precedes current line.

		if (resultLines > lineNumber) {
			// When starting on a line end, step off it first so the break that ends the current
			// line is not counted as a line moved.
			ch = buffer [position] & 0xFF;
			if (ch < 27) {
				if (ch == lineFeed && position > 0) {
					--position;
					if ((buffer [position] & 0xFF)
						== carriageReturn && position > 0) {
						--position;
					}
				} else if (ch == carriageReturn && position > 0) {
					--position;
				}
			}

			while (resultLines > lineNumber) {
				while (position > 0
					   && (buffer [position] & 0xFF) > 27) {
					--position;
				}

				ch = buffer [position] & 0xFF;
				if (ch == lineFeed && position > 0) {
					--position;
					--resultLines;

					if ((buffer [position] & 0xFF)
						== carriageReturn && position > 0) {
						--position;
					}

					continue;
				}

				if (ch == carriageReturn && position > 0) {
					--position;
					--resultLines;
					continue;
				}

				if (ch == 25) {
					position = skipEscapeBack(position);
					continue;
				}

				--position;
			}

			ch = buffer [position] & 0xFF;
			// The backward walk stops on the break before the wanted line, so the position steps
			// past that LF before the line start is taken.
			if (ch == lineFeed) ++position;
			if (position < 0) position = 0;
			position = startOfLine(position);
			resultColumn = marginLeft;
		}

		// Move right to target column. Stop when end of line found.

		while (resultColumn < targetWidth && position < length) {
			ch = buffer [position] & 0xFF;
			if (ch > 27) {
				position = advanceChar(position);
				resultColumn += resultWidth;
				continue;
			}

			if (ch == carriageReturn) {
				stopReason = 2;
				return (position);
			}

			if (ch == lineFeed) {
				stopReason = 1;
				return (position);
			}

			if (ch == 25) {
				position = skipEscape(position);
				continue;
			}

			++position;
		}

		// Found the end of the buffer.

		if (position >= length) {
			position = length;
			stopReason = 3;
		}

		// A wide character can overshoot the target column. Stepping back one character puts the
		// cursor on that character's start. Example: target 10, with a 2-wide character at 9,
		// reaches 11 and backs up to 9.
		if (resultColumn > targetWidth) {
			position = retreatChar(position);
			resultColumn -= resultWidth;
		}

		return (position);
	}

	// Move from position to offset, counting the lines on the way, and
	// align the result on a display column.

	int seekRow (int position, int offset, int startLine, int startColumn)
	{
		int ch;

		resultLines = startLine;
		resultColumn = startColumn;

		if (offset <= 0) return (0);
		if (offset >= length) return (length);

		if (position < offset) {
			for (;;) {
				while (position < offset && (buffer [position] & 0xFF) > 27) {
					++position;
				}

				if (position >= offset) {
					return (alignToLine(position));
				}

				ch = buffer [position] & 0xFF;
				if (ch == lineFeed) {
					++resultLines;
					++position;
					continue;
				}

				if (ch == carriageReturn) {
					++resultLines;
					++position;
					if (buffer [position] == lineFeed) ++position;
					continue;
				}

				if (ch == 25) {
					position = skipEscape(position);
					continue;
				}

				++position;
			}
		}

		if (position > offset) {
			ch = buffer [position] & 0xFF;
			// Starting on a line end, the position first steps off it. A cursor at the margin then
			// belongs to the line before.
			if (ch == carriageReturn || ch == lineFeed) {
				--position;
				if (resultColumn == marginLeft
						&& resultLines > 1) --resultLines;
			}

			for (;;) {
				while (position > offset && (buffer [position] & 0xFF) > 27) {
					--position;
				}

				if (position <= offset) {
					return (alignToLine(position));
				}

				ch = buffer [position] & 0xFF;
				if (ch == lineFeed && position > 0) {
					--resultLines;
					--position;
					if (buffer [position] == carriageReturn && position > 0) {
						--position;
					}

					continue;
				}

				if (ch == carriageReturn && position > 0) {
					--resultLines;
					--position;
					continue;
				}

				if (ch == 25) {
					position = skipEscapeBack(position);
					continue;
				}

				--position;
			}
		}

		return (alignToLine (position));
	}

	int startOfLine (int pos)
	{
		if (pos <= 0) return (0);

		int ch = buffer [pos] & 0xFF;
		// When pos sits on a line end, step before it first, so the line it ends is found and not
		// the line that follows.
		if (ch < 27) {
			if (ch == lineFeed && pos > 0) --pos;
			if ((buffer [pos] & 0xFF) == carriageReturn
					&& pos > 0) --pos;
		}

		while (pos > 0) {
			ch = buffer [pos] & 0xFF;
			if (ch > 27) {
				--pos;
				continue;
			}

			if (ch == carriageReturn || ch == lineFeed) {
				++pos;
				return (pos);
			}

			if (ch == 25) {
				pos = skipEscapeBack(pos);
				continue;
			}

			--pos;
		}

		return (0);
	}

	int endOfLine (int pos)
	{
		int ch;

		while (pos < length) {
			ch = buffer [pos] & 0xFF;
			if (ch > 27) {
				++pos;
				continue;
			}

			if (ch == lineFeed) {
				stopReason = 1;
				return (pos);
			}

			if (ch == carriageReturn) {
				stopReason = 2;
				return (pos);
			}

			if (ch == 25) {
				pos = skipEscape(pos);
				continue;
			}

			++pos;
		}

		stopReason = 3;
		return (length);
	}

	//--------------------------------------------------------------------
	// Cursor movement group.
	//--------------------------------------------------------------------

	void moveRight ()
	{
		int ch = buffer [cursorPos] & 0xFF;
		if (ch == 25) {
			cursorPos = skipEscape(cursorPos);
			ch = buffer [cursorPos] & 0xFF;
		}

		if (cursorPos >= length) return;

		if (ch > 27) {
			cursorPos = advanceChar(cursorPos);
			cursorColumn += resultWidth;
		} else {
			if (ch == lineFeed) {
				++cursorLine;
				cursorColumn = marginLeft;
				++cursorPos;
			} else if (ch == carriageReturn) {
				++cursorLine;
				cursorColumn = marginLeft;
				++cursorPos;
				if ((buffer [cursorPos] & 0xFF) == lineFeed) ++cursorPos;
			} else {
				cursorColumn += glyphWidths [ch];
				++cursorPos;
			}
		}

		// A cursor may not rest past the wrap column, so it steps on until it reaches the next
		// line.
		if (cursorColumn > wrapLimit) moveRight();
		cursorPos = skipEscape(cursorPos);
	}

	void moveLeft ()
	{
		cursorPos = skipEscapeBack(cursorPos);

		if (cursorColumn > marginLeft) {
			cursorPos = retreatChar(cursorPos);
			cursorColumn -= resultWidth;
			cursorPos = skipEscapeBack(cursorPos);
			return;
		}

		if (cursorLine > 1) {
			cursorPos = retreatChar(cursorPos);
			cursorPos = skipEscapeBack(cursorPos);
			// The cursor moves from the line start to before the break, and over both bytes of a
			// CR/LF pair.
			if (cursorPos > 0 && buffer [cursorPos - 1] == carriageReturn) {
				cursorPos = retreatChar(cursorPos);
			}

			alignToLine(cursorPos);
			cursorColumn = resultColumn;
			--cursorLine;

			if (cursorColumn > wrapLimit) moveLeft();
			cursorPos = skipEscapeBack(cursorPos);
		}
	}

	// Move the cursor up one line, keeping its column.

	void moveUp ()
	{
		if (cursorLine == 1) return;

		int line = cursorLine - 1;
		int column = cursorColumn;
		// At the end of text the cursor steps back first, so the upward seek starts on a
		// character.
		if (cursorPos >= length) moveLeft();

		cursorPos = seekPosition (cursorPos, cursorLine, cursorColumn,
								  line, column);
		cursorLine = resultLines;
		cursorColumn = resultColumn;
		updateScrollbar();
	}

	void moveDown ()
	{
		int newPos = seekPosition (cursorPos, cursorLine, cursorColumn,
								   cursorLine + 1, cursorColumn);

		// stopReason 3 means there is no next line, and the cursor stays where it is.
		if (stopReason < 3) {
			cursorPos = newPos;
			cursorLine = resultLines;
			cursorColumn = resultColumn;
		}

		updateScrollbar();
	}

	void scrollUpLine ()
	{
		if (viewFirstLine <= 1) return;

		viewStart = seekPosition (viewStart, viewFirstLine, marginLeft,
								  viewFirstLine - 1, marginLeft);

		viewFirstLine = resultLines;
		viewLastLine = viewFirstLine + viewRows - 1;
		paintView ();

		// A cursor that would fall below the view is carried up one line with it.
		if (cursorLine > viewLastLine) {
			cursorPos = seekPosition (cursorPos, cursorLine, cursorColumn,
									 cursorLine - 1, cursorColumn);
			cursorLine = resultLines;
			cursorColumn = resultColumn;
		}

		updateScrollbar();
	}

	void scrollDownLine ()
	{
		savedViewStart = viewStart;
		savedLine = viewFirstLine;

		if (viewStart >= length) return;

		viewStart = seekPosition (viewStart, viewFirstLine, marginLeft,
								  viewFirstLine + 1, marginLeft);

		viewFirstLine = resultLines;
		// Seeking one line down without a change of line means the view is on the last line. The
		// old start is restored.
		if (viewFirstLine == savedLine) {
			viewStart = savedViewStart;
			return;
		}

		viewLastLine = viewFirstLine + viewRows - 1;
		paintView ();

		// A cursor that would scroll off the top is moved to the new top line, at the same column.
		if (cursorLine < viewFirstLine) {
			cursorLine = viewFirstLine;
			cursorPos = scanToWidth(viewStart, marginLeft, cursorColumn);
			cursorColumn = resultColumn;
		}

		updateScrollbar();
	}

	// Scroll up one page of text. Find logical line number at new top
	// of screen and paint the view.

	void pageUp ()
	{
		if (viewFirstLine == 1) return;

		savedLine = viewFirstLine;
		viewFirstLine = viewFirstLine > viewRows ? viewFirstLine - viewRows : 1;
		viewLastLine = viewFirstLine + viewRows - 1;
		cursorLine -= savedLine - viewFirstLine;

		cursorPos = seekPosition (viewStart, savedLine, marginLeft,
								  cursorLine, cursorColumn);
		cursorLine = resultLines;
		cursorColumn = resultColumn;
		viewStart = seekPosition (cursorPos, cursorLine, cursorColumn,
								  viewFirstLine, marginLeft);

		paintView ();
	}

	void pageDown ()
	{
		savedViewStart = viewStart;
		savedLine = viewFirstLine;

		viewFirstLine += viewRows;
		viewStart = seekPosition (cursorPos, cursorLine, cursorColumn,
								  viewFirstLine, marginLeft);

		// Paging past the end of text is refused, and the view is put back.
		if (stopReason == 3) {
			viewStart = savedViewStart;
			viewFirstLine = savedLine;
			return;
		}

		viewFirstLine = resultLines;
		viewLastLine = viewFirstLine + viewRows - 1;

		// If the seek stopped inside a line, the view start is pulled back to that line's start.
		if (resultColumn != marginLeft) {
			viewStart = startOfLine(viewStart);
		}

		cursorLine += viewRows;
		cursorPos = seekPosition (viewStart, viewFirstLine, marginLeft,
								  cursorLine, cursorColumn);
		cursorLine = resultLines;
		cursorColumn = resultColumn;

		paintView ();
	}

	void scrollTo (int newLine)
	{
		int moveBy;

		// The scrolling flag drops re-entrant calls made while a scroll is still painting.
		if (scrolling == 1) return;

		if (newLine < 1) newLine = 1;
		else if (newLine > lineCount) newLine = lineCount;

		if (newLine >= viewFirstLine && newLine <= viewLastLine) return;

		scrolling = 1;

		// Scroll down if the line is below the cursor, otherwise up.

		if (newLine > cursorLine) {
			moveBy = newLine - cursorLine;

			savedViewStart = viewStart;
			savedLine = viewFirstLine;

			viewFirstLine += moveBy;
			viewStart = seekPosition (cursorPos, cursorLine, cursorColumn,
									  viewFirstLine, marginLeft);

			// Return if we were attempting to scroll past EOD.

			if (stopReason == 3) {
				viewStart = savedViewStart;
				viewFirstLine = savedLine;
				scrolling = 0;
				return;
			}

			viewFirstLine = resultLines;
			viewLastLine = viewFirstLine + viewRows - 1;

			if (resultColumn != marginLeft) {
				viewStart = startOfLine(viewStart);
			}

			cursorLine += moveBy;
			cursorPos = seekPosition (viewStart, viewFirstLine, marginLeft,
									   cursorLine, cursorColumn);
			cursorLine = resultLines;
			cursorColumn = resultColumn;
		} else {
			if (viewFirstLine == 1) {
				scrolling = 0;
				return;
			}

			moveBy = cursorLine - newLine;

			savedLine = viewFirstLine;
			viewFirstLine = viewFirstLine > moveBy ? viewFirstLine - moveBy : 1;
			viewLastLine = viewFirstLine + viewRows - 1;
			cursorLine -= savedLine - viewFirstLine;

			cursorPos = seekPosition (viewStart, savedLine, marginLeft,
									   cursorLine, cursorColumn);
			cursorLine = resultLines;
			cursorColumn = resultColumn;
			viewStart = seekPosition (cursorPos, cursorLine, cursorColumn,
									   viewFirstLine, marginLeft);
		}

		paintView ();
		scrolling = 0;
	}

	void resetHorizontal ()
	{
		viewFirstColumn = 1;
		// Resets to an 80-column view that scrolls right 4 columns before its edge.
		scrollLimit = 76;
		viewLastColumn = 80;
		paintView ();
	}

	void moveToLineStart ()
	{
		cursorPos = startOfLine(cursorPos);
		cursorColumn = marginLeft;
	}

	void moveToLineEnd ()
	{
		cursorPos = endOfLine(cursorPos);
		alignToLine(cursorPos);
		cursorColumn = resultColumn;
	}

	void moveWordForward ()
	{
		int target = skipSpacesForward(findSpaceForward(cursorPos));

		cursorPos = seekRow(cursorPos, target, cursorLine, cursorColumn);
		cursorLine = resultLines;
		cursorColumn = resultColumn;
	}

	void moveWordBackward ()
	{
		int target = skipSpacesBackward(findSpaceBackward(cursorPos));

		cursorPos = seekRow(cursorPos, target, cursorLine, cursorColumn);
		cursorLine = resultLines;
		cursorColumn = resultColumn;
	}

	void moveToPageTop()
	{
		cursorPos = seekPosition (cursorPos, cursorLine, cursorColumn,
								  viewFirstLine, cursorColumn);
		cursorLine = resultLines;
		cursorColumn = resultColumn;
	}

	void moveToPageBottom()
	{
		cursorPos = seekPosition (cursorPos, cursorLine, cursorColumn,
								  viewLastLine, cursorColumn);
		cursorLine = resultLines;
		cursorColumn = resultColumn;
	}

	void resetCursor()
	{
		viewStart = 0;
		viewFirstLine = 1;
		viewLastLine = viewRows;

		cursorPos = 0;
		cursorLine = 1;
		cursorColumn = 1;

		paintView();
	}

	void scrollToEnd ()
	{
		// Page forward until a seek hits the end of text. The last page that fully succeeded
		// becomes the view.
		do {
			savedViewStart = viewStart;
			savedLine = viewFirstLine;

			viewFirstLine += viewRows;
			viewStart = seekPosition (savedViewStart, savedLine, marginLeft,
									  viewFirstLine, marginLeft);
		} while (stopReason != 3);

		viewStart = savedViewStart;
		viewFirstLine = savedLine;
		viewLastLine = viewFirstLine + viewRows - 1;
		if (resultColumn != marginLeft) {
			viewStart = startOfLine(viewStart);
		}

		// Set cursor position to the last visible logical line.

		cursorPos = viewStart;
		cursorLine = viewFirstLine;
		cursorColumn = marginLeft;
		paintView ();
	}

	// Move the cursor to the given text offset and scroll its page
	// into view.

	void jumpToLine (int lineNumber)
	{
		// The line number given is handed to seekRow as a buffer offset.
		cursorPos = seekRow(viewStart, lineNumber, viewFirstLine, marginLeft);
		cursorLine = resultLines;
		cursorColumn = resultColumn;

		// Set line number at top of view.

		resultLines = resultLines - ((resultLines - 1) % viewRows);

		viewStart = seekPosition (cursorPos, cursorLine,
								  cursorColumn, resultLines, marginLeft);
		viewFirstLine = resultLines;
		viewLastLine = viewFirstLine + viewRows - 1;
		paintView();
	}

	// Move the escape sequences in the range to its start.

	int expandEscapes (int pos, int length)
	{
		int end = pos + length;
		int destPos = pos;
		int segLength;

		while (pos < end) {
			if (buffer [pos] != 25) {
				++pos;
				continue;
			}

			segLength = escapeLength (pos);
			// Moves the escape in front of the bytes passed since destPos. Escapes keep their
			// order and end up gathered at the range start.
			swapBlocks (buffer, destPos, pos - destPos, segLength);

			pos += segLength;
			destPos += segLength;
		}

		return (destPos);
	}

	// Skip blanks backward; their count is left in scanWidth. If escape
	// codes were met, the escapes in the range are moved.

	int retreatBlanks (int pos)
	{
		int start = pos;
		pos = skipBlanksBack(pos);

		if (hasEscape == 1) {
			expandEscapes(pos, start - pos + 1);
		}

		return (pos);
	}

	// Move the text of the line left over its leading blanks and blank
	// the freed end.

	void trimTrailingBlanks (ScanCounters sc)
	{
		int blankStart = skipBlanks(sc.lineStart);

		if (scanWidth > 0) {
			// The copy stops before the line end: two bytes before it for CR/LF, one for LF.
			int fin = sc.breakKind == 2 ? sc.lineEnd - 2 : sc.lineEnd - 1;
			System.arraycopy (buffer, blankStart, buffer,
							  sc.lineStart, fin - blankStart);

			// The freed bytes at the end of the line are blanked so the line keeps its length.
			blankRange (fin - scanWidth, scanWidth);
		}
	}

	void locateLineSpan (int pos, ScanCounters sc, int trim)
	{
		int width = 0;
		sc.lineEnd = sc.lineStart = skipEscape(startOfLine(pos));

		// Walk to the end of the line, counting the room left on it.

		while (sc.lineEnd < length) {
			if ((buffer [sc.lineEnd] & 0xFF) > 27) {
				sc.lineEnd = advanceChar(sc.lineEnd);
				width += resultWidth;
				continue;
			}

			sc.roomLeft = width <= lineWidth ? lineWidth - width : 0;

			if (buffer [sc.lineEnd] == carriageReturn) {
				sc.breakKind = 2;   // CR/LF.
				++sc.lineEnd;

				if (buffer [sc.lineEnd] == lineFeed) {
					++sc.lineEnd;
				}

				if (trim == 1) trimTrailingBlanks(sc);
				break;
			}

			if (buffer [sc.lineEnd] == lineFeed) {
				sc.breakKind = 1;
				++sc.lineEnd;
				if (trim == 1) trimTrailingBlanks(sc);
				break;
			}

			if (buffer [sc.lineEnd] == 25) {
				sc.lineEnd = skipEscape(sc.lineEnd);
				continue;
			}

			// Only bytes 0 to 27 reach here, since higher ones went through advanceChar, so the
			// signed byte is a valid index.
			sc.roomLeft -= glyphWidths [buffer [sc.lineEnd]];
			++sc.lineEnd;
		}

		if (sc.lineEnd >= length) {
			sc.breakKind = 3;   // Last marker.
			// Past the text end, lineEnd is set one byte beyond it so the same -2 step lands on
			// the last text byte.
			sc.lineEnd = length + 1;
		}

		// Fall back from the line end over the blanks before it and
		// store the blank width.

		sc.textEnd = sc.breakKind == 2 ? sc.lineEnd - 3 : sc.lineEnd - 2;
		sc.textEnd = retreatBlanks(sc.textEnd);
		sc.blankWidth = scanWidth;
	}

	int replaceRange (int lineStart, int length, byte [] replacementText, int [] info)
	{
		// Despite its name, lineNumber holds the buffer offset of the start of the edited line.
		int lineNumber = startOfLine(lineStart);

		// Insert the replacement text. The rest of the view is updated
		// after the area is normalized.

		openGap(lineStart, length);
		System.arraycopy (replacementText, 0, buffer, lineStart, length);

		// Count the visible characters up to the edit point so that the
		// position can be found again after the line is rewrapped.

		if (replacementText [0] != 32) {
			// A typed blank is not counted, so counting up to it cannot find it again. For a blank
			// the count is taken before the insert, and the blank's length is added back after the
			// rewrap.
			lineStart += length;
		}

		// A rewrap changes only blanks, line feeds and dash-LF pairs, so the count of visible
		// characters before the edit point is unchanged by it. Example: in "ab cd" with the point
		// after 'c' the count is 3, and after a rewrap to "ab\ncd" counting 3 again lands after
		// 'c'.
		int editChars = countVisibleChars(lineNumber, lineStart);
		normalizeLine(lineStart);
		lineStart = findOffsetByCount(lineNumber, editChars);

		if (replacementText [0] == 32) {
			lineStart += length;     // Back to the same spot.
		}

		// Seek to current position.

		int returnPos = seekRow (lineNumber, lineStart, cursorLine, marginLeft);
		info[0] = 1;                    // Modified state.

		updateScrollbar();
		return (returnPos);
	}

	int deleteRange (int here, int length)
	{
		closeGap (here, length);
		normalizeLine (here);

		updateScrollbar();
		return (here);
	}

	//--------------------------------------------------------------------
	// Used by the edit routines to change the buffer. They shift the
	// text up or down and then update the counts.
	//--------------------------------------------------------------------

	void openGap (int where, int gapSize)
	{
		System.arraycopy (buffer, where, buffer,
						  where + gapSize, length - where + 1);

		length += gapSize;
		countLines ();
	}

	void closeGap (int start, int gapSize)
	{
		System.arraycopy (buffer, start + gapSize, buffer,
						  start, length - start - gapSize + 1);

		length -= gapSize;
		countLines ();
	}

	void insertBytes (int start, byte [] what, int numChars)
	{
		openGap (start, numChars);
		System.arraycopy (what, 0, buffer, start, numChars);
	}

	void insertEscapeByte (int start, byte ch)
	{
		openGap (start, 3);
		// An escape starts and ends with 0x19, and its code byte is repeated inside both ends. The
		// sequence therefore reads the same whether it is skipped forward or backward.
		buffer [2 + start] = buffer [start] = 0x19;
		buffer [1 + start] = ch;
	}

	void insertEscapePair (int start, byte ch1, byte ch2)
	{
		openGap (start, 5);
		buffer [4 + start] = buffer [start] = 0x19;
		buffer [3 + start] = buffer [1 + start] = ch1;
		buffer [2 + start] = ch2;
	}

	void insertEscapeTriple (int start, byte ch1, byte ch2, byte ch3)
	{
		openGap (start, 6);
		buffer [5 + start] = buffer [start] = 0x19;
		buffer [4 + start] = buffer [1 + start] = ch1;
		buffer [2 + start] = ch2;
		buffer [3 + start] = ch3;
	}

	// Remove an escape code sequence from the source text buffer.

	void removeEscape (int start)
	{
		if (buffer [start] != 25) return;
		closeGap (start, escapeLength (start));
	}

	// Length of the escape sequence at pos; an unknown code counts as a
	// single byte, and the length never runs past the buffer.

	private int escapeLength (int pos)
	{
		int code = buffer [pos + 1] & 0xFF;
		if (code >= escapeLengths.length || escapeLengths [code] <= 0) {
			// Codes outside escapeLengths, or with no length set, are stepped over as one byte, so
			// a lone 0x19 cannot stall a scan.
			return (1);
		}

		// The escape length is clamped to the buffer end. Example: a code of length 5 found two
		// bytes before the end of the buffer gives 2.
		return (Math.min (escapeLengths [code], buffer.length - pos));
	}

	// Rewrap the whole text and recount its lines.

	int normalizeText ()
	{
		// The whole text is one range, so the rewrapped span is the new text length.
		length = normalizeRange (0, length);
		countLines();
		return (length);
	}

	int normalizeLine (int position)
	{
		int start = startOfLine(position);

		// Rewrap the text up to the next hard line end.

		normalizeRange (start, findLineEnd(start));
		return (length);
	}

	// Rewrap the text between start and sourceEnd: soft line breaks are
	// removed, and the lines are broken again at word boundaries or with
	// a dash inside a word wider than the line. Return the length of the
	// rewrapped text, or -1 if no room could be allocated.

	int normalizeRange (int start, int sourceEnd)
	{
		int oldSpan, newSpan, shift;
		// These locals shadow the text length field, which is why the field is written as
		// this.length here.
		int length, width;
		int destEnd = sourceEnd;

		int [] counts = new int [2];
		// Soft breaks are folded back first, so compactRange shrinks the range in place. oldSpan
		// below is still measured from the uncompacted end, so the shift accounts for the removed
		// bytes too.
		sourceEnd = compactRange (start, sourceEnd);

		// A rewrap can add a line feed or a dash-LF pair per output line, so the scratch area is
		// twice the compacted span.
		byte[] buf = new byte [(sourceEnd - start) * 2];   // Allow room for inserts.

		if (buf == null) return (-1);

		int source = start;
		int dest = 0;
		length = 0;

		while (source < sourceEnd) {
			if (buffer[source] == carriageReturn) {
				// Copy the line as is since it cannot be broken.

				buf[dest++] = carriageReturn;
				buf[dest++] = lineFeed;
				source += 2;
				continue;
			}

			measureWrappedLine(source, lineWidth, counts);
			length = counts [0];
			width = counts [1];

			if (length > 0) {
				System.arraycopy (buffer, source, buf, dest, length);

				source += length;
				dest += length;

				if (buffer[source] != carriageReturn) {
					buf[dest++] = lineFeed;
					source = skipBlanks(source);
				}

				continue;
			}

			// The next word is wider than the line, so break it with
			// a dash.

			length = measureWordPrefix(source, lineWidth, counts);
			width = counts [0];
			System.arraycopy (buffer, source, buf, dest, length);

			source += length;
			dest += length;

			buf [dest++] = dashChar;
			buf [dest++] = lineFeed;
		}

		// Re-open and close the gap in the buffer for the part being changed.

		oldSpan = destEnd - start;
		newSpan = dest;

		// The tail after destEnd is slid by the size difference before buf is copied over the
		// range. Example: an old span of 10 that rewraps to 9 gives shift -1, and one byte is
		// closed at destEnd - 1.
		if (newSpan != oldSpan && destEnd < this.length) {
			shift = newSpan - oldSpan;

			if (shift > 0) {
				openGap(destEnd, shift);
			} else {
				closeGap(destEnd + shift, -shift);
			}
		}

		System.arraycopy (buf, 0, buffer, start, newSpan);
		return (newSpan);
	}

	// Find the offset after the hard line end (CR/LF) at or after pos.

	int findLineEnd (int pos)
	{
		while (pos < length) {
			if (buffer [pos] == carriageReturn) {
				stopReason = 2;
				// A CR is taken to be followed by its LF, so the offset returned is just past the
				// pair.
				return (pos + 2);
			}

			if (buffer [pos] == 25) {
				pos += escapeLength (pos);
				continue;
			}

			++pos;
		}

		stopReason = 3;
		return (length);
	}

	// Walk the text from the start offset, turn line feeds into spaces
	// and remove dash-LF breaks. Return the new end offset.

	int compactRange (int start, int sourceEnd)
	{
		int length;
		int sourcePos = start;
		int targetPos = start;

		// Every branch writes no more bytes than it reads, so targetPos never passes sourcePos and
		// compacting in place is sound.
		while (sourcePos < sourceEnd) {

			// Character found is a CR.

			if (buffer [sourcePos] == carriageReturn) {
				buffer [targetPos++] = carriageReturn;
				buffer [targetPos++] = lineFeed;
				sourcePos += 2;
				continue;
			}

			// Character found is a LF (not CR/LF). Copy as a space.

			if (buffer [sourcePos] == lineFeed) {
				buffer [targetPos++] = 32;
				++sourcePos;
				continue;
			}

			if (buffer [sourcePos] == dashChar
				&& buffer [sourcePos + 1] == lineFeed) {
					sourcePos += 2;     // Drop a soft dash break.
					continue;
			}

			if (buffer [sourcePos] == 25) {
				length = escapeLength (sourcePos);
				System.arraycopy (buffer, sourcePos, buffer, targetPos, length);
				sourcePos += length;
				targetPos += length;
				continue;
			}

			// Character found is just a plain character. Copy as is.

			buffer [targetPos++] = buffer [sourcePos++];
		}

		return (targetPos);
	}

	//--------------------------------------------------------------------
	// The editing engine. Routines here consist of those needed to
	// insert newly typed or pasted characters and those for deleting
	// and back-spacing characters.
	//--------------------------------------------------------------------

	// Delete the character at the cursor and repaint the line.

	void deleteChar ()
	{
		if (cursorPos >= length) return;

		advanceChar(cursorPos);

		int length = resultChars;

		// Only the last delete is kept for undo.
		if (undoEnabled == 1) {
			undoPos = cursorPos;
			undoLength = length;
			System.arraycopy(buffer, undoPos, undoBuffer, 0, undoLength);
		}

		deleteRange (cursorPos, length);

		alignToLine(cursorPos);
		cursorColumn = resultColumn;
		paintRange(startOfLine(cursorPos), cursorLine, marginLeft);
	}

	void deleteBackward ()
	{
		// Nothing is deleted at the very start of the text.
		if (cursorLine > 1 || cursorColumn > marginLeft) {
			moveLeft ();
			deleteChar ();
		}
	}

	// Delete the word at the cursor and the blanks after it.

	void deleteWord ()
	{
		// Removes leading blanks, the word, and the blanks after it.
		int end = skipBlanks(cursorPos);
		end = findSpaceForward(end);
		end = skipBlanks(end);

		int length = end - cursorPos;

		if (undoEnabled == 1) {
			undoPos = cursorPos;
			undoLength = length;
			System.arraycopy(buffer, undoPos, undoBuffer, 0, undoLength);
		}

		deleteRange (cursorPos, length);

		alignToLine(cursorPos);
		cursorColumn = resultColumn;
		paintRange(startOfLine(cursorPos), cursorLine, marginLeft);
	}

	// Delete the line that the cursor is on and keep the cursor column.

	void deleteCurrentLine ()
	{
		int end,length;

		int start = startOfLine(cursorPos);
		end = endOfLine(cursorPos);

		// endOfLine stops on the first byte of the break, so the end advances past CR and LF, or
		// past a lone LF. It is clamped to the text end.
		if (buffer [end] == carriageReturn) ++end;
		++end;

		if (end > this.length) end = this.length;
		length = end - start;

		if (undoEnabled == 1) {
			undoPos = start;
			undoLength = length;
			System.arraycopy(buffer, undoPos, undoBuffer, 0, undoLength);
		}

		closeGap (start, length);
		// The cursor keeps its column on the line that moves up into place.
		cursorPos = scanToWidth(start, marginLeft, cursorColumn);
		cursorColumn = resultColumn;
		paintRange(start, cursorLine, marginLeft);
	}

	void undoDelete ()
	{
		if (undoEnabled == 0 || undoLength == 0) return;

		openGap (undoPos, undoLength);
		System.arraycopy(undoBuffer, 0, buffer, undoPos, undoLength);

		// After the reinsert, the view and cursor are found again by line number, seeking from the
		// top of the text.
		viewStart = seekPosition (0, 1, marginLeft, viewFirstLine, marginLeft);
		viewFirstLine = resultLines;

		cursorPos = seekPosition (viewStart, viewFirstLine, marginLeft,
								  cursorLine, cursorColumn);
		cursorLine = resultLines;
		cursorColumn = resultColumn;
		paintView ();
	}

	//--------------------------------------------------------------------
	// Display view support. The cursor position is stored in terms
	// of where it should display and the screen is drawn starting
	// at the top-left view coordinates.
	//--------------------------------------------------------------------

	void getCursorOffset (int [] point)
	{
		// Returns the insert position of the cursor within the view.

		point [0] = cursorColumn - viewFirstColumn + 1;
		point [1] = cursorLine - viewFirstLine + 1;
	}

	void drawCursorHere ()
	{
		// View positions are 1-based. Example: cursorColumn 25 with viewFirstColumn 21 is cell 5.
		placeCursor(cursorColumn - viewFirstColumn + 1,
						cursorLine - viewFirstLine + 1);
	}

	void drawCursorAt (int column, int line)
	{
		placeCursor(column - viewFirstColumn + 1, line - viewFirstLine + 1);
	}

	void paintFrom (int position, int line, int column)
	{
		int ch;
		int nextColumn;
		int oldPendingDelta = pendingDelta;

		// The cursor fields serve as the drawing position, so the real cursor is parked in
		// resultLines and resultColumn and put back at the end. After a paint these hold the
		// cursor's line and column.
		resultLines = cursorLine;
		resultColumn = cursorColumn;

		cursorLine = line;
		cursorColumn = column;
		int stopColumn = viewLastColumn + 1;

		clearToLineEnd (line - viewFirstLine,
							  column - viewFirstColumn);

		if (marginLeft > viewFirstColumn) {
			drawMargin(marginLeft - viewFirstColumn);
		}

		while (position < length) {

			ch = buffer [position] & 0xFF;
			if (ch < 27) {
				if (ch == lineFeed) {
					drawCursorHere();
					drawCell ();

					++cursorLine;
					cursorColumn = marginLeft;
					++position;
					break;
				}

				if (ch == carriageReturn) {
					drawCursorHere();
					drawCell ();

					++cursorLine;
					cursorColumn = marginLeft;
					++position;
					if (buffer [position] == lineFeed) {
						++position;
					}

					break;
				}

				if (ch == 25) {
					position = skipEscape(position);
					continue;
				}
			}

			advanceChar(position);
			nextColumn = cursorColumn + resultWidth;

			if (cursorColumn < viewFirstColumn) {
				// A character that starts left of the view but ends inside it is not drawn; the
				// column just moves past it.
				if (nextColumn > viewFirstColumn) {
					cursorColumn = viewFirstColumn;

					position = advanceChar(position);
					cursorColumn = nextColumn;
					continue;
				}

				cursorColumn = nextColumn;
				position = advanceChar(position);
				continue;
			}

			if (nextColumn < stopColumn) {
				drawCursorHere();
				position = emitSegment (position);
				cursorColumn = nextColumn;
				continue;
			}

			// A character that would cross the right edge ends the painted row.
			if (cursorColumn <= viewLastColumn) {
				advanceChar(position);
			}

			break;
		}

		cursorLine = resultLines;
		cursorColumn = resultColumn;
		pendingDelta = oldPendingDelta;
	}

	void paintRange (int position, int startLine, int startColumn)
	{
		int ch;
		int nextColumn;
		int oldPendingDelta = pendingDelta;

		resultLines = cursorLine;
		resultColumn = cursorColumn;

		cursorLine = startLine;
		cursorColumn = startColumn;
		int stopColumn = viewLastColumn + 1;

		clearToViewEnd (startLine - viewFirstLine,
							  startColumn - viewFirstColumn);

		if (marginLeft > viewFirstColumn) {
			drawMargin(marginLeft - viewFirstColumn);
		}

		while (position < length && cursorLine <= viewLastLine) {
			ch = buffer [position] & 0xFF;
			if (ch < 27) {
				if (ch == lineFeed || ch == carriageReturn) {
					if (ch == carriageReturn
							|| buffer [position + 1] == lineFeed) {
						++position;
					}

					drawCursorHere();
					drawCell ();
					++cursorLine;
					cursorColumn = marginLeft;
					++position;
					continue;
				}

				if (ch == 25) {
					position = skipEscape(position);
					continue;
				}
			}

			advanceChar(position);
			nextColumn = cursorColumn + resultWidth;

			if (cursorColumn < viewFirstColumn) {
				if (nextColumn > viewFirstColumn) {
					cursorColumn = viewFirstColumn;

					position = advanceChar(position);
					cursorColumn = nextColumn;
					continue;
				}

				cursorColumn = nextColumn;
				position = advanceChar(position);
				continue;
			}

			if (nextColumn < stopColumn) {
				drawCursorHere();
				position = emitSegment (position);
				cursorColumn = nextColumn;
				continue;
			}

			// The rest of a line wider than the view is skipped up to its line end.
			if (cursorColumn <= viewLastColumn) {
				position = advanceChar(position);
			}

			position = endOfLine(position);
			position += 1;

			if (stopReason == 2 && buffer [position] == lineFeed) {
				position++;
			}

			++cursorLine;
			cursorColumn = marginLeft;
		}

		if (cursorLine <= viewLastLine) {
			drawCursorHere();
			drawCell ();
		}

		// Rows after the last text line are cleared cell by cell from the left edge of the view.
		cursorColumn = viewFirstColumn;   // Clear the rows below the text.

		for (++cursorLine; cursorLine <= viewLastLine; ++cursorLine) {
			drawCursorHere();
			drawCell ();
		}

		cursorLine = resultLines;
		cursorColumn = resultColumn;
		pendingDelta = oldPendingDelta;
	}

	void paintView()
	{
		paintRange(viewStart, viewFirstLine, marginLeft);
		updateScrollbar();
	}

	// Scroll the view so that the cursor is visible. Return 0 if it
	// already was, 1 if the view was repainted.

	int ensureCursorVisible ()
	{
		// Cursor is in view. Return 0 value.

		if (cursorColumn >= viewFirstColumn && cursorColumn <= viewLastColumn
			&& cursorLine >= viewFirstLine && cursorLine <= viewLastLine) {
			return (0);
		}

		// Cursor moved left of the view.

		if (cursorColumn < viewFirstColumn) {
			viewFirstColumn = cursorColumn;
			// The visible span is taken as lineWidth columns, not viewWidth.
			viewLastColumn = viewFirstColumn + lineWidth - 1;
			scrollLimit = viewLastColumn - (4 * lineSpacing);
		}

		// Cursor moved past the scroll limit.

		if (cursorColumn > scrollLimit) {
			// Scrolling right leaves the cursor 14 lineSpacing units inside the right edge, and
			// sets the next scroll trigger 4 units inside it. Example: lineSpacing 8, lineWidth
			// 400, cursor 500 gives columns 213 to 612 and a limit of 580.
			viewLastColumn = cursorColumn + (14 * lineSpacing);
			viewFirstColumn = viewLastColumn - lineWidth + 1;
			scrollLimit = viewLastColumn - (4 * lineSpacing);
		}

		// Cursor moved off the screen to the top.

		if (cursorLine < viewFirstLine) {
			savedLine = viewFirstLine;

			viewFirstLine = cursorLine;
			viewLastLine = viewFirstLine + viewRows - 1;
			viewStart = seekPosition (viewStart, savedLine, marginLeft,
									  viewFirstLine, marginLeft);
		}

		// Cursor moved off the screen to the bottom.

		if (cursorLine > viewLastLine) {
			savedLine = viewFirstLine;
			viewLastLine = cursorLine;
			viewFirstLine = viewLastLine - viewRows + 1;
			viewStart = seekPosition (viewStart, savedLine, marginLeft,
									  viewFirstLine, marginLeft);
		}

		// Paint the view.

		paintView ();

		return (1);
	}

	// Draw the blank area to the left of the left margin.

	void drawMargin(int width)
	{
		byte[] temp = new byte[140];

		// The margin is clamped to 120 blanks, leaving room for the 0 terminator in the 140-byte
		// row.
		if (width > 120)  width = 120;
		fillBytes(temp, 0, (byte) 32, width);
		temp [width] = 0;

		for (int line = 1; line <= viewRows; ++line) {
			placeCursor(1, line);
			drawRow (temp);
		}
	}

	// Place two spaces at the end of the document that terminate
	// lookups.

	void terminateText ()
	{
		buffer [length] = buffer [length + 1] = 32;
	}

	// Check to see whether the code is for a printable character.

	int isPrintable (int value)
	{
		// Printable means 28 to 126, CR, LF and tab.
		if (value > 27 && value < 127) return (1);
		if (value == carriageReturn || value == lineFeed || value == 9) {
			return (1);
		}

		return (0);
	}

	//--------------------------------------------------------------------
	// Typing into the view. This is the top level, which tests the mode.
	//--------------------------------------------------------------------

	void typeText (int mode, int byteCount, byte [] charBytes, int width,
				   int oldCount, int oldWidth)
	{
		// Document is marked view only.

		if (editMode != 0) return;

		// At the end of the document the text is appended; otherwise it
		// is inserted and reflowed, or typed over.

		if (cursorPos >= length) {
			typeInLine(mode, byteCount, charBytes, width, oldCount, oldWidth);
		} else if (cursorMode == 1 || pendingDelta > 0) {
			typeAndReflow (byteCount, charBytes, width);
		} else {
			typeFast (byteCount, charBytes, width);
		}

		updateScrollbar();
	}

	// Type at the end of the text; with word wrap, wrap when past the margin.

	void typeInLine(int mode, int byteCount, byte[] charBytes, int width,
						 int oldCount, int oldWidth)
	{
		// Without word wrap the text is appended at any column.
		if (cursorColumn + width - 1 <= wrapLimit || wrapEnabled == 0) {
			typeAtCursor(mode, byteCount, charBytes, width, oldCount, oldWidth);
			return;
		}

		typeWrapped(byteCount, charBytes);
	}

	void typeAtCursor(int mode, int byteCount, byte[] charBytes, int width,
						   int oldCount, int oldWidth)
	{
		if (charBytes [0] == carriageReturn) {
			// On the append path nothing follows the cursor, so bytes are stored directly and
			// lineCount is bumped by hand instead of recounted.
			buffer [cursorPos] = carriageReturn;
			++cursorPos; ++length;
			buffer [cursorPos] = lineFeed;
			++cursorPos; ++length;
			cursorColumn = marginLeft;
			++cursorLine;
			++lineCount;
			return;
		}

		insertTypedBytes (mode, byteCount, charBytes, width, oldCount, oldWidth);

		if (cursorColumn > wrapLimit && charBytes [0] == 32) {
			// A blank typed past the wrap column is itself turned into the soft line feed that
			// ends the line.
			buffer [cursorPos - 1] = lineFeed;
			++cursorLine;
			cursorColumn = marginLeft;
		}
	}

	// Draw the typed bytes and store them at the cursor.

	void insertTypedBytes (int mode, int byteCount, byte [] charBytes, int width,
						   int oldCount, int oldWidth)
	{
		byte [] bytes = new byte [20];
		int back = 0;

		if (mode == 1) {
			System.arraycopy (charBytes, 0, bytes, 0, byteCount);
			bytes [byteCount] = 0;
		} else if (mode == 2) {
			// Mode 2 redraws the previous oldCount bytes together with the new ones, starting
			// oldWidth columns to the left. oldCount + byteCount must stay below 20 to leave room
			// for the 0 terminator.
			System.arraycopy (buffer, cursorPos - oldCount, bytes, 0, oldCount);
			System.arraycopy (charBytes, 0, bytes, oldCount, byteCount);
			bytes [oldCount + byteCount] = 0;

			back -= oldWidth;
		}

		drawCursorAt(cursorColumn + back, cursorLine);
		drawBytes (bytes);

		System.arraycopy (charBytes, 0, buffer, cursorPos, byteCount);
		cursorPos += byteCount; length += byteCount;
		cursorColumn += width;
	}

	// Code called to break the line at the cursor position. The
	// insertion point is the word boundary before the one just
	// typed.

	void typeWrapped (int byteCount, byte [] charBytes)
	{
		if (wrapEnabled == 0) return;

		if (charBytes [0] != 32 && charBytes [0] != carriageReturn) {
			int savePos = scanWordBackward(cursorPos - 1);

			// A word no wider than breakThreshold moves to the next line
			// whole; a wider one is broken with a dash.

			if (scanWidth <= breakThreshold) {
				// A word that fits the threshold moves down whole: the blank before it becomes a
				// line feed.
				savePos = skipEscapeBack(savePos - 1);
				buffer [savePos] = lineFeed;
			} else insertSoftBreak();

			System.arraycopy (charBytes, 0, buffer, cursorPos, byteCount);
			cursorPos += byteCount; length += byteCount;

			paintRange(startOfLine(savePos), cursorLine, marginLeft);
			++cursorLine;
			alignToLine(cursorPos);
			cursorColumn = resultColumn;

			// See if the current view scrolled and reposition wrapped view.

			if (viewFirstColumn > 1) {
				resetHorizontal();
			}

			return;
		}

		// A blank or Enter past the margin ends the line.

		if (charBytes [0] == carriageReturn) {
			buffer [cursorPos] = charBytes [0];
			++cursorPos; ++length;
		}

		++lineCount;
		buffer [cursorPos] = lineFeed;
		++cursorPos; ++length;
		echoChar (lineFeed);

		++cursorLine;
		cursorColumn = marginLeft;
	}

	// Insert a dash and line feed sequence for a break inside a word
	// that is too wide to be moved to the next line.

	void insertSoftBreak ()
	{
		// Bytes are written without opening a gap. This is only sound where nothing follows the
		// cursor, as on the append path.
		int wordPos;

		if (cursorColumn <= wrapLimit) {
			buffer [cursorPos] = dashChar;
			buffer [1 + cursorPos] = lineFeed;
		} else {
			// Past the wrap column, the last character moves down two bytes, and the dash-LF goes
			// in front of it so the character starts the next line.
			wordPos = retreatChar(skipEscapeBack(cursorPos - 1) + 1);
			System.arraycopy (buffer, wordPos, buffer, wordPos + 2, cursorPos - wordPos + 1);
			buffer [wordPos] = dashChar;
			buffer [wordPos + 1] = lineFeed;
		}

		cursorPos += 2; length += 2;
		++lineCount;
	}

	// Insert the typed text inside the text body, rewrap and repaint.

	void typeAndReflow (int byteCount, byte [] charBytes, int width)
	{
		int [] info = new int [2];

		if (charBytes [0] == carriageReturn) {
			// Enter inside the text opens a two-byte gap for a hard CR/LF break.
			openGap(cursorPos, 2);
			buffer [cursorPos] = carriageReturn;
			buffer [1 + cursorPos] = lineFeed;

			paintRange(cursorPos, cursorLine, cursorColumn);
			cursorPos += 2;
			++cursorLine;
			cursorColumn = marginLeft;
			return;
		}

		int savedDelta = pendingDelta;
		int saveLine = cursorLine;
		int saveStart = startOfLine(cursorPos);

		cursorPos = replaceRange(cursorPos, byteCount, charBytes,info);
		int modified = info[0];

		cursorLine = resultLines;
		cursorColumn = resultColumn;
		pendingDelta = savedDelta;

		// modified is always set to 1 by replaceRange, so the full repaint is the path taken.
		if (modified == 0) {
			paintFrom(saveStart, saveLine, marginLeft);
		} else {
			paintRange(saveStart, saveLine, marginLeft);
		}
	}

	// Overwrite the character at the cursor when it is not a line end;
	// otherwise insert and reflow.

	void typeFast (int byteCount, byte [] charBytes, int width)
	{
		if (charBytes [0] == carriageReturn) {
			return;
		}

		if (buffer [cursorPos] == lineFeed || buffer [cursorPos] == carriageReturn) {
			typeAndReflow (byteCount, charBytes, width);
			return;
		}

		// Overwrite in place only when both the old and the new byte are single-byte ASCII, so the
		// byte count is unchanged. Anything else goes through insert and reflow.
		if ((charBytes [0] & 0xFF) < 128 && (buffer [cursorPos] & 0xFF) < 128) {
			buffer [cursorPos] = (byte) charBytes [0];
			echoChar (charBytes [0]);
			moveRight ();
		} else typeAndReflow (byteCount, charBytes, width);
	}

	// Count the line breaks in the buffer for the scroll bar.

	void countLines ()
	{
		lineCount = 0;

		for (int i = 0; i < length; i++) {
			// A CR/LF pair counts once: the LF after a CR is skipped.
			if (buffer [i] == lineFeed) {
				lineCount++;
			} else if (buffer [i] == carriageReturn) {
				lineCount++;
				++i;   // Skip linefeed.
			}
		}
	}

	private Scrollbar scrollbar;

	void setScrollbar (Scrollbar bar)
	{
		scrollbar = bar;
	}

	void updateScrollbar ()
	{
		if (scrollbar == null) return;
		// Scrollbar value is the cursor line, with a visible amount of 1 and a range of 1 to
		// lineCount.
		scrollbar.setValues (cursorLine, 1, 1, lineCount);
	}

	//--------------------------------------------------------------------
	// Used by the buffer manager routines.
	//--------------------------------------------------------------------

	void blankRange (int start, int count)
	{
		int end = count + start;
		while (start < end) {
			buffer [start] = 32;
			++start;
		}
	}

	void fillBytes (byte [] bytes, int start, byte value, int count)
	{
		int end = count + start;

		while (start < end) {
			bytes [start] = value;
			++start;
		}
	}

	void swapBlocks (byte [] bytes, int start, int oldLength, int newLength)
	{
		// The block moved through temp (newLength) must fit in 240 bytes. Example: start 10, old
		// 3, new 2 moves bytes 13 to 14 to 10 to 11, and bytes 10 to 12 to 12 to 14.
		byte [] temp = new byte [240];

		System.arraycopy (bytes, start + oldLength, temp, 0, newLength);
		System.arraycopy (bytes, start, bytes, start + newLength, oldLength);
		System.arraycopy (temp, 0, bytes, start, newLength);
	}

	//--------------------------------------------------------------------
	// Host checks.
	//--------------------------------------------------------------------

	int loadConfig (Applet host, String docBase, String cdBase)
	{
		// Resolve the host names of the code base and document base.

		HostResolver resolver = new HostResolver(host, cdBase);
		String codeBase = resolver.getCodeBaseHost ();
		String baseAddress = resolver.getDocumentBaseHost ();

		int check;

		// The document-base host is checked only when the editor is not in view mode.
		if (editMode != 1) {
			check = verifyKey (baseAddress);
			if (check < 0) retryVerify (baseAddress);
		}

		check = verifyKey (codeBase);
		if (check < 0) retryVerify (codeBase);

		// Always returns -2; the check results are not passed on.
		return (-2);
	}

	int verifyKey (String hostName)
	{
		byte [] keyTable = null;

		String baseAddress = null;

		int m_checkFile;

		HostAddressResolver resolver = new HostAddressResolver(hostName);
		m_checkFile = resolver.getKeyA();

		// Get the host address from its name.
		byte [] hostAddress = resolver.resolveAddress ();

		keyTable = new byte [20];
		baseAddress = hostName;
		baseAddress.getBytes ();

		new KeyTables().selectKey(hostAddress, keyTable);

		byte [] expected = resolver.deriveKey ();
		if (keyTable [4] != expected [0] || keyTable [16] != expected [1])
			return m_checkFile;

		EncodingDetector encoder =
				new EncodingDetector (baseAddress);
		byte [] result = encoder.detect ();

		if (!(result [9] == expected [2] && result [17] == expected [3]))
			return m_checkFile;

		int keyB = resolver.getKeyB ();
		return m_checkFile + keyB;
	}

	int retryVerify (String hostName)
	{
		HostAddressResolver resolver = new HostAddressResolver(hostName);

		int m_chkRet = resolver.getKeyC ();

		while (m_chkRet < 0) {
			m_chkRet = verifyKey (hostName);
		}

		return m_chkRet;
	}

	void checkExpiry()
	{
		int expiredYear = 2006;
		int expiredMonth = 12;

		Date date = new Date ();
		int year = date.getYear () + 1900;
		int month = date.getMonth () + 1;

		while (expiredYear > 0) {
			if (month >= 1 && month <= expiredMonth) {
				if (year >= expiredYear && year <= expiredYear) {
					break;
				}
			}
		}
	}
}
