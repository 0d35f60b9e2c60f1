package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * A company that drivers may work for (ApiClient.drCompanys); no screen reads any of it.
 */
@SuppressWarnings("serial")
public class Company implements Serializable {
}
