/*
 * File-system helpers: one creates an empty file when none exists, and the other deletes
 * everything inside a directory.
 */
package app.image;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import app.fs.FileSystem;
import app.fs.Path;

public abstract class FileDeleter {
    public static final void createFile(FileSystem fileSystem, Path path) {
        if (fileSystem.exists(path)) {
            return;
        }
        // Opening a sink creates the file, and closing it at once leaves the file empty.
        ImageUtils.closeQuietly(fileSystem.sink(path));
    }

    /**
     * Deletes the children of path depth first, but not path itself; a missing directory is a
     * no-op. Every child is attempted, and the first IOException is rethrown afterwards as an
     * unchecked throw.
     */
    public static final void deleteRecursively(FileSystem fileSystem, Path path) {
        try {
            List<Path> list;
            try {
                list = fileSystem.list(path);
            } catch (FileNotFoundException e) {
                return;
            }
            IOException firstError = null;
            for (Path child : list) {
                try {
                    if (fileSystem.metadata(child).isDirectory()) {
                        deleteRecursively(fileSystem, child);
                    }
                    // A directory child has already been emptied by the recursive call, so it can
                    // be deleted here like a file.
                    fileSystem.delete(child);
                } catch (IOException e) {
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }
            if (firstError != null) {
                throw firstError;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast lets any
        // throwable pass through. The method never returns normally.
        throw (T) thrown;
    }
}
