package com.teldadex.remote.webservices.model;

/** The server's answer to rename_theme, of the same shape as add_theme's. */
public class RenameThemeResponse extends AddThemeResponse {
}
