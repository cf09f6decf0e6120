package cml.kickass.libraries;

import cml.kickass.constant.Constant;
import cml.kickass.function.Function;

import java.util.Collection;
import java.util.List;

/**
 * Constants and functions that are added to every program.
 */
public interface Library {
	List<Constant> getConstants();

	Collection<Function> getFunctions();
}
