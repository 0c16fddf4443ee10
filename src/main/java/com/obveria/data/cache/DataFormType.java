package com.obveria.data.cache;

/** Where a request's data comes from. */
public enum DataFormType {
	HTTP
}
