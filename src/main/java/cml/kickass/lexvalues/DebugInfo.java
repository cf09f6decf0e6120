/*
 * All fields are final, and the parent chain is walked to show where each file was imported.
 */
package cml.kickass.lexvalues;

/**
 * A position in a source file. The parent is the position of the import that loaded the file.
 */
public class DebugInfo {
	private final int line;
	private final int column;
	private final String fileName;
	private final DebugInfo parentDebugInfo;

	public DebugInfo(int line, int column, String fileName, DebugInfo parentDebugInfo) {
		this.line = line;
		this.column = column;
		this.fileName = fileName;
		this.parentDebugInfo = parentDebugInfo;
	}

	public String getFormattedErrorMessage(String message) {
		StringBuilder result = new StringBuilder("Error: " + message + "\nat line " + line + ", column " + column + " in " + fileName);
		for (DebugInfo d = parentDebugInfo; d != null; d = d.parentDebugInfo)
			result.append("\n  imported at line " + d.line + ", column " + d.column + " in " + d.fileName);
		return result.toString();
	}

	@Override
	public String toString() {
		// The short form "a.asm:3:5" is what the node tree shows.
		return fileName + ":" + line + ":" + column;
	}
}
