/*
 * Lists three choices: files only, folders only, or both.
 */
package com.jalnetor.filebrowser;

enum SelectionFilter {
	Files,
	Dirs,
	FilesAndDirs,
}
