/* Stand-in for the billing SDK's native library (libmegjb): it is only loaded, and holds nothing. */
