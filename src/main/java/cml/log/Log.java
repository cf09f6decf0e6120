/*
 * Each println loops over the static stream list, writes the prefix before the text and flushes at
 * once; if no stream has been added, nothing is printed. The debugging and warnings switches are
 * static as well, so setting them once changes every Log.
 */
package cml.log;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes lines to every added stream (the console, a -log file). The streams are shared by all
 * logs; the prefix is each log's own.
 */
public class Log {
	private static List<PrintStream> streams = new ArrayList<PrintStream>();
	private static boolean debugging = false;
	private static boolean warnings = true;
	private final String prefix;

	public Log(String prefix) {
		this.prefix = prefix;
	}

	public static void setDebugging(boolean debugging) {
		Log.debugging = debugging;
	}

	public static void setWarnings(boolean warnings) {
		Log.warnings = warnings;
	}

	public void addPrintStream(PrintStream stream) {
		streams.add(stream);
	}

	public void println() {
		println("");
	}

	public void println(String text) {
		for (PrintStream s : streams) {
			s.println(prefix + text);
			s.flush();
		}
	}

	/**
	 * Warnings are dropped silently once setWarnings(false) has been called.
	 */
	public void warning(String text) {
		if (warnings)
			println("Warning: " + text);
	}

	/**
	 * An exception prints its message, and with -debug its stack trace too.
	 */
	public void error(Object error) {
		if (!(error instanceof Throwable)) {
			println(String.valueOf(error));
			return;
		}
		Throwable t = (Throwable) error;
		// A Throwable with no message falls back to its toString, which still names its class.
		println(t.getMessage() != null ? t.getMessage() : t.toString());
		if (debugging)
			for (PrintStream s : streams)
				t.printStackTrace(s);
	}
}
