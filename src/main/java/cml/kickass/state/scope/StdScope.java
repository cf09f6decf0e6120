package cml.kickass.state.scope;

/**
 * A scope that owns a SymbolTable and either clears it before each pass or keeps it across passes.
 */
public class StdScope implements Scope {
	private final Scope parrent;
	private final boolean resetEachPass;
	private final SymbolTable symbols = new SymbolTable();

	/**
	 * A scope reset each pass has its symbols defined anew in every pass.
	 */
	public StdScope(Scope parrent, boolean resetEachPass) {
		this.parrent = parrent;
		this.resetEachPass = resetEachPass;
	}

	@Override
	public SymbolTable getSymbols() {
		return symbols;
	}

	@Override
	public Scope getParrent() {
		return parrent;
	}

	@Override
	public void resetBeforePass() {
		// When the table is reset, its current symbols become its last-pass map. A scope kept
		// across passes keeps its symbols as they are.
		if (resetEachPass)
			symbols.reset();
	}
}
