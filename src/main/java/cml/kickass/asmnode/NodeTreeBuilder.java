/*
 * One builder is passed down the whole tree; each node adds its own line and recurses through
 * addChildren, which owns the indent.
 */
package cml.kickass.asmnode;

import cml.kickass.lexvalues.DebugInfo;

import java.util.List;

/**
 * Writes the node tree as text, one line a node, children indented under their parent.
 */
public class NodeTreeBuilder {
	private final StringBuilder text = new StringBuilder();
	private String indent = "";

	/**
	 * Arguments are joined by their toString, so a list shows as "[a, b]", e.g. "Data1 [a, b]
	 * (f.asm:3:1)".
	 */
	public void addNode(String name, DebugInfo debug, Object... arguments) {
		text.append(indent).append(name);
		for (Object argument : arguments)
			text.append(' ').append(argument);
		if (debug != null)
			text.append("   (").append(debug).append(')');
		text.append('\n');
	}

	public void addChildren(List<AsmNode> children) {
		String oldIndent = indent;
		indent += "  ";
		for (AsmNode child : children)
			child.toNodeTreeString(this);
		// Restoring the saved indent lets the siblings that follow print at the parent's level.
		indent = oldIndent;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
