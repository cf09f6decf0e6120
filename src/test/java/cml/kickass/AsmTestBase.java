/*
 * Gives each test a fresh temporary folder through the JUnit rule, plus helpers that write sources
 * into it, run the assembler and read the output files back as hex. assemble runs in this JVM and
 * captures System.out. exec starts a separate java process on the same class path, with the
 * temporary folder as its working directory, and fails goes through exec. prg writes prog.asm,
 * assembles it and then reads prog.prg, so it relies on the output file being named after the
 * input.
 */
package cml.kickass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the assembler on sources written to a temporary folder.
 */
public abstract class AsmTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	protected String file(String name, String text) throws IOException {
		File f = new File(path(name));
		// Creating any missing folders lets names such as sub/lib.asm be written.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	/** Runs KickAssembler.main in this JVM and returns what it printed. */
	protected String assemble(String... args) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			KickAssembler.main(args);
		} finally {
			// System.out is restored in finally so that a failing run doesn't leave later tests
			// printing into the buffer.
			System.setOut(console);
		}
		return out.toString();
	}

	/** Writes prog.asm and returns its path followed by the options. */
	protected String[] args(String source, String... options) throws IOException {
		List<String> args = new ArrayList<>(Arrays.asList(options));
		// The source path goes first, ahead of the options.
		args.add(0, file("prog.asm", source));
		return args.toArray(new String[0]);
	}

	/** Assembles prog.asm with the options and returns prog.prg as hex. */
	protected String prg(String source, String... options) throws IOException {
		assemble(args(source, options));
		return hex("prog.prg");
	}

	protected String hex(String name) throws IOException {
		StringBuilder text = new StringBuilder();
		for (byte b : Files.readAllBytes(new File(path(name)).toPath()))
			text.append(String.format("%02x", b & 0xff));
		return text.toString();
	}

	/** Whether this process still holds the file open, as Linux lists it in /proc/self/fd. */
	protected boolean isOpen(File file) throws IOException {
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds)
				if (fd.toFile().getCanonicalPath().equals(file.getCanonicalPath()))
					return true;
		}
		return false;
	}

	/** Runs the assembler in its own process, for the paths that exit: the output and the exit code. */
	protected String exec(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList("java", "-cp", System.getProperty("java.class.path"), KickAssembler.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// All output is read before waitFor so the child never blocks on a full pipe; stderr is
		// merged into this stream.
		String out = new String(process.getInputStream().readAllBytes());
		return out + "exit " + process.waitFor();
	}

	/** Assembles prog.asm in its own process. */
	protected String fails(String source, String... options) throws Exception {
		return exec(args(source, options));
	}
}
