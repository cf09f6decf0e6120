/*
 * Holds the mutable state of one assembly run that persists across passes: the pass counter, the
 * logical and real memory positions, the scope chain rooted at a system scope, the function table,
 * and the side output gathered while a function is evaluated. prepareNewParse must run at the
 * start of each pass. It bumps the pass number, clears the progress flag, reseeds the random
 * library and rewinds the memory position. Position changes and printing record side effects in a
 * lazily created FunctionSideOutput, which clearFunctionSideOutput discards along with the error
 * flags.
 */
package cml.kickass.state;

import cml.kickass.asmnode.output.reciever.OutputStreamType;
import cml.kickass.constant.Constant;
import cml.kickass.exceptions.AsmError;
import cml.kickass.exceptions.AsmException;
import cml.kickass.function.Function;
import cml.kickass.function.table.FunctionTable;
import cml.kickass.function.table.StdFunctionTable;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.libraries.Library;
import cml.kickass.libraries.MathLibrary;
import cml.kickass.sideeffect.SEIncreaseMemoryPosition;
import cml.kickass.sideeffect.SESetMemoryPosition;
import cml.kickass.sideeffect.SideEffect;
import cml.kickass.state.scope.Scope;
import cml.kickass.state.scope.StdScope;
import cml.kickass.values.ConstantReferenceValue;
import cml.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EvaluationState {
	private static Log log = new Log("");
	/**
	 * Starting memory position that prepareNewParse restores before every pass.
	 */
	public static final int defaultMemoryPosition = 8192;
	/**
	 * Drawn once per instance in the range 0 to just under 10000000 and reused for every pass, so
	 * random numbers produced through MathLibrary repeat identically from pass to pass.
	 */
	private final long initSeed = (long) (Math.random() * 10000000.0);
	
	private boolean dtvMode = false;
	/**
	 * Searched by getFile after the current directory. It must be set before any lookup misses
	 * that directory, because the loop reads its size.
	 */
	private List<File> sourceLibraryPath;
	private FunctionTable functionTable = new StdFunctionTable();
	
	private int passNo = 0;
	private boolean failOnInvalidValue;
	private boolean madeMetaProgress;
	private boolean functionMode = false;
	private boolean pseudoPcMode = false;
	/**
	 * Both positions start null and are set together by setMemoryPositionWithoutSideEffect; only
	 * setRealMemoryPosition lets them differ. A null position stays null when increased.
	 */
	private Integer currentMemoryPosition;
	private Integer currentRealMemoryPosition;
	private boolean errorDuringFunctionEvaluation;
	private boolean invalidSideEffectsDuringFunctionEvaluation;
	private FunctionSideOutput sideOutput = null;
	private Scope systemScope = new StdScope(null,false);
	private Scope scopeBeforeFunctionMode = null;
	/**
	 * Starts as a scope built on systemScope, which has no parent and receives every library
	 * constant added through addLibrary.
	 */
	private Scope currentScope = new StdScope(systemScope, true);
	private CallStack callStack = new CallStack();
	private File currentDirectory = null;
	private AssertManager assertManager = new AssertManager();

	public void prepareNewParse() {
		this.passNo++;
		this.madeMetaProgress = false;

		MathLibrary.setSeed(this.initSeed);
		// Rewinds to the default without recording a side effect, so starting a pass adds nothing
		// to any function side output.
		this.setMemoryPositionWithoutSideEffect(defaultMemoryPosition);
		this.currentScope.resetBeforePass();
	}
	
	public void setDtvMode(final boolean dtvMode) {
		this.dtvMode = dtvMode;
	}
	
	public boolean getDtvMode() {
		return this.dtvMode;
	}
	
	public boolean failOnInvalidValue() {
		return this.failOnInvalidValue;
	}
	
	public void setFailOnInvalidValue(final boolean failOnInvalidValue) {
		this.failOnInvalidValue = failOnInvalidValue;
	}
	
	public void setMadeMetaProgress() {
		this.madeMetaProgress = true;
	}
	
	public boolean getMadeMetaProgress() {
		return this.madeMetaProgress;
	}
	
	public void setPseudoPcMode(final boolean pseudoPcMode) {
		this.pseudoPcMode = pseudoPcMode;
	}
	
	public boolean getPseudoPcMode() {
		return this.pseudoPcMode;
	}
	
	public void setSourceLibraryPath(final List<File> files) {
		this.sourceLibraryPath = files;
	}
	
	public boolean getFunctionsMode() {
		return this.functionMode;
	}
	
	public void setFunctionMode(final boolean functionMode) {
		this.functionMode = functionMode;
	}
	
	public AssertManager getAssertManager() {
		return this.assertManager;
	}
	
	public CallStack getCallStack() {
		return this.callStack;
	}
	
	public int getPassNo() {
		return this.passNo;
	}

	public void addLibrary(final Library l) {
		final String libraryName = l.getClass().getSimpleName();

		for(final Constant c : l.getConstants()) {
			// The message is built separately for each constant, and null is passed in place of
			// debug info, so a clash carries no source location.
			final String errMsg = "Error while adding the constant '"+c.getName() + "' from the library '"+libraryName+"'. The symbol already exist!";
			final ConstantReferenceValue refV = new ConstantReferenceValue(c.getValue());
			this.systemScope.getSymbols().putErrorIfExist(c.getName(), refV, errMsg, null);
		}
		
		for(final Function f : l.getFunctions()) {
			this.functionTable.add(f);
		}
	}
	
	public FunctionTable getFunctionTable() {
		return this.functionTable;
	}
	
	public void clearFunctionSideOutput() {
		this.sideOutput = null;
		this.errorDuringFunctionEvaluation = false;
		this.invalidSideEffectsDuringFunctionEvaluation = false;
	}
	
	public FunctionSideOutput getFunctionSideOutput() {
		return this.sideOutput;
	}

	public void addSideEffect(final SideEffect e) {
		this.getOrNewFunctionSideOutput().addSideEffect(e);
	}

	public void addTextOutput(final String s) {
		this.addStreamOutput(OutputStreamType.CONSOLE, null, s);
	}

	public void addStreamOutput(final OutputStreamType streamType, final String streamName, final Object content) {
		this.getOrNewFunctionSideOutput().addStreamOutput(streamType, streamName, content);
	}

	private FunctionSideOutput getOrNewFunctionSideOutput() {
		if(this.sideOutput == null)
			this.sideOutput = new FunctionSideOutput();
		// The side output is created on first use, so getFunctionSideOutput returns null until
		// something is recorded after a clear.
		return this.sideOutput;
	}

	public boolean getErrorDuringFunctionEvaluation() {
		return this.errorDuringFunctionEvaluation;
	}
	
	public boolean getInvalidSideEffectsDuringFunctionEvaluation() {
		return this.invalidSideEffectsDuringFunctionEvaluation;
	}

	public boolean getErrorOrInvalidSideEffectsDuringFunctionEvaluation() {
		// True when either flag is set. clearFunctionSideOutput resets both flags, and
		// setErrrorDuringFunctionEvaluation(false) can also reset the error flag.
		return this.getErrorDuringFunctionEvaluation() || this.getInvalidSideEffectsDuringFunctionEvaluation();
	}
	
	public void setErrrorDuringFunctionEvaluation(final boolean value) {
		this.errorDuringFunctionEvaluation = value;
	}
	
	public void setInvalidSideEffectsDuringFunctionEvaluation() {
		this.invalidSideEffectsDuringFunctionEvaluation = true;
	}
	
	//// Scope
	public Scope getCurrentScope() {		
		return this.currentScope;
	}
	
	public void setCurrentScope(final Scope scope) {
		this.currentScope = scope ;
	}

	public Scope getSystemScope() {
		return this.systemScope;
	}
	
	public Scope getScopeBeforeFunctionMode() {
		return this.scopeBeforeFunctionMode;
	}
	
	public void setScopeBeforeFunctionMode(final Scope scopeBeforeFunctionMode) {
		this.scopeBeforeFunctionMode = scopeBeforeFunctionMode;
	}

	
	//// Memory position
	public Integer getMemoryPosition() {
		return this.currentMemoryPosition;
	}
	
	public Integer getRealMemoryPosition() {
		return this.currentRealMemoryPosition;
	}
	public void setRealMemoryPosition(final Integer pc) {
		this.currentRealMemoryPosition = pc;
	}
	
	public void setMemoryPosition(final Integer position) {
		this.setMemoryPositionWithoutSideEffect(position);
		// A null position cannot be recorded, so it flags an evaluation error instead.
		// setMemoryPosition(4096) sets both positions to 4096 and appends
		// SESetMemoryPosition(4096).
		if(position == null)
			this.setErrrorDuringFunctionEvaluation(true);
		else
			this.addSideEffect(new SESetMemoryPosition(position));
	}
	
	public void setMemoryPositionWithoutSideEffect(final Integer position) {
		this.currentMemoryPosition = position;
		this.currentRealMemoryPosition = position;
	}
	
	public void increaseMemoryPosition(final int delta) {
		this.increaseMemoryPositionWithoutSideEffect(delta);
		// The side effect is recorded even when the positions are null. Starting from 8192 with
		// delta 3, both positions become 8195 and SEIncreaseMemoryPosition(3) is appended.
		this.addSideEffect(new SEIncreaseMemoryPosition(delta));
	}
	
	public void increaseMemoryPositionWithoutSideEffect(final int delta) {
		if(this.currentMemoryPosition != null)
			this.currentMemoryPosition += delta;
		if(this.currentRealMemoryPosition != null)
			this.currentRealMemoryPosition += delta;
	}

	/// File
	public File getCurrentDirectory() {
		return this.currentDirectory;
	}
	
	public void setCurrentDirectory(final File directory) {
		this.currentDirectory = directory;
	}

	public InputStream openFile(final String filename, final DebugInfo callerDebug) throws AsmException {		
		final File file = this.getFile(filename, callerDebug);
		try {
			// A path that exists but still cannot be opened, such as a directory, is reported as
			// an AsmError naming the file.
			return new FileInputStream(file);
		} catch (final IOException e) {
			throw new AsmError("Can't open file '"+filename+"'", callerDebug);
		}
	}

	public File getFile(final String filename, final DebugInfo callerDebug) {
		final File file = this.getFile(filename);
		if(file == null) {
			throw new AsmError("Can't locate file '"+filename+"'", callerDebug);
		}
		return file;
	}
	
	
	/**
	 * Returns the first existing match, checking the current directory, then each library path
	 * entry in order, then the name on its own. Returns null when none exists, and the overload
	 * taking debug info turns that null into an AsmError.
	 */
	public File getFile(final String filename) {
		File file = new File(this.currentDirectory, filename);
		if(file.exists())
			return file;
		
		for(int i=0; i<this.sourceLibraryPath.size(); i++) {
			file = new File(this.sourceLibraryPath.get(i), filename);
			if(file.exists())
				return file;
		}
		
		file = new File(filename);
		if(file.exists())
			return file;

		return null;
	}
}
