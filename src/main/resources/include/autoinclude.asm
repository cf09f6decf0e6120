// Read ahead of every source file.
