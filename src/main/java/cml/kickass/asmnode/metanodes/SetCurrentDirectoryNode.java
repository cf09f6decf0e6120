/*
 * Swaps the state's current directory in for each step of its child and puts the previous one back
 * afterwards, so nested imports restore each level in turn.
 */
package cml.kickass.asmnode.metanodes;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.state.EvaluationState;

import java.io.File;

/**
 * Evaluates an imported tree with the imported file's folder as the current directory, so files
 * it names are looked up there first.
 */
public class SetCurrentDirectoryNode extends AsmNodeList {
	private final File directory;

	public SetCurrentDirectoryNode(File directory, AsmNode node) {
		this.directory = directory;
		add(node);
	}

	@Override
	protected AsmNode step(EvaluationState state, int step) {
		File oldDirectory = state.getCurrentDirectory();
		state.setCurrentDirectory(directory);
		super.step(state, step);
		state.setCurrentDirectory(oldDirectory);
		return this;
	}
}
