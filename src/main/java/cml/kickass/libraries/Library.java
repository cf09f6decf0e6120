/*
 * Gives the constants and functions of a library; both defaults return a new empty list, so a
 * library overrides only what it adds.
 */
package cml.kickass.libraries;

import cml.kickass.constant.Constant;
import cml.kickass.function.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Constants and functions that are added to every program.
 */
public interface Library {
	default List<Constant> getConstants() {
		return new ArrayList<Constant>();
	}

	default Collection<Function> getFunctions() {
		return new ArrayList<Function>();
	}
}
