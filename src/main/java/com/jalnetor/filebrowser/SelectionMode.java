/*
 * Lists three modes: files only, folders only, or both.
 */
package com.jalnetor.filebrowser;

enum SelectionMode {
	Files,
	Dirs,
	FilesAndDirs,
}
