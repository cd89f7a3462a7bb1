/*
 * Splits character input into records of string fields, one record per call, using a configurable
 * separator and quote character. readRecord pulls a line through readNextLine, which discards the
 * requested leading lines once before the first read, and parseLine splits that line. parseLine
 * calls readNextLine again while a quoted field spans lines. A shared end-of-input flag makes
 * every later readRecord return null.
 */
package app.geo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CsvLineReader {
    private BufferedReader reader;
    private char separator;
    private char quoteChar;
    private int skipLines;
    /**
     * Turns false at the first end of input and never resets, so all later reads return null.
     */
    private boolean hasMore = true;
    private boolean skipped;

    public CsvLineReader(Reader reader) {
        this(reader, ',', '\"', 0);
    }

    public CsvLineReader(Reader reader, char separator, char quoteChar, int skipLines) {
        this.reader = new BufferedReader(reader);
        this.separator = separator;
        this.quoteChar = quoteChar;
        this.skipLines = skipLines;
    }

    private String readNextLine() throws IOException {
        if (!this.skipped) {
            for (int i = 0; i < this.skipLines; i++) {
                this.reader.readLine();
            }
            this.skipped = true;
        }
        String readLine = this.reader.readLine();
        if (readLine == null) {
            this.hasMore = false;
        }
        if (this.hasMore) {
            return readLine;
        }
        return null;
    }

    private String[] parseLine(String line) throws IOException {
        if (line == null) {
            return null;
        }
        List arrayList = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer();
        boolean inQuotes = false;
        while (true) {
            // a quoted field may continue on the next line
            if (inQuotes) {
                // The line break that readLine removed is put back inside the field; if input ends
                // while still in quotes, the open field is returned as read so far.
                stringBuffer.append("\n");
                line = readNextLine();
                if (line == null) {
                    break;
                }
            }
            int i = 0;
            while (i < line.length()) {
                char c = line.charAt(i);
                if (c == this.quoteChar) {
                    // a doubled quote inside a quoted field stands for one quote
                    if (!inQuotes || line.length() <= i + 1 || line.charAt(i + 1) != this.quoteChar) {
                        inQuotes = !inQuotes;
                        // The toggling quote is still kept as text when it sits mid-field: past
                        // index 2, not right after a separator, and neither last on the line nor
                        // right before a separator. So `ab,cd"e"f` keeps both quotes and gives the
                        // fields ab and cd"e"f.
                        if (i > 2 && line.charAt(i - 1) != this.separator && line.length() > i + 1 && line.charAt(i + 1) != this.separator) {
                            stringBuffer.append(c);
                        }
                    } else {
                        i++;
                        stringBuffer.append(line.charAt(i));
                    }
                    i++;
                } else if (c != this.separator || inQuotes) {
                    stringBuffer.append(c);
                    i++;
                } else {
                    // A separator outside quotes ends the field, so two separators in a row give
                    // an empty string.
                    arrayList.add(stringBuffer.toString());
                    stringBuffer = new StringBuffer();
                    i++;
                }
            }
            if (!inQuotes) {
                break;
            }
        }
        // The last field is added even when empty, so a line with n unquoted separators gives n+1
        // fields and an empty line gives one empty field.
        arrayList.add(stringBuffer.toString());
        return (String[]) arrayList.toArray(new String[0]);
    }

    public String[] readRecord() throws IOException {
        String readNextLine = readNextLine();
        if (this.hasMore) {
            return parseLine(readNextLine);
        }
        return null;
    }
}
