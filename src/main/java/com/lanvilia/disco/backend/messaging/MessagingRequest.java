package com.lanvilia.disco.backend.messaging;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Messaging Parent.
 *
 *
 * This class implements common GoogleClientRequest fields.
 *
 *
 */
public abstract class MessagingRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * Constructor.
   *
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public MessagingRequest(Messaging client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // Each @Key field below is sent as a query parameter named after the field, or after the name
    // given in @Key.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /**
   * Data format for the response.
   */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public MessagingRequest<T> setAlt(String alt) {
    // Setters return this, so several parameters can be set in one chained expression.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public MessagingRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  @Key
  private String key;

  /**
   * API key.
   */
  public String getKey() {
    return key;
  }

  /** API key. */
  public MessagingRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /**
   * OAuth 2.0 token for the current user.
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public MessagingRequest<T> setOauthToken(String oauthToken) {
    // Sent under the query name "oauth_token", not the field name.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /**
   * Returns response with indentations and line breaks.
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public MessagingRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Arbitrary string identifying a user, for quota purposes. */
  @Key
  private String quotaUser;

  /**
   * Arbitrary string identifying a user, for quota purposes.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Arbitrary string identifying a user, for quota purposes. */
  public MessagingRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /**
   * IP address of the site where the request originates.
   */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public MessagingRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * This narrows the client type; the cast holds because the constructor only accepts a Messaging
   * client.
   */
  @Override
  public final Messaging getAbstractGoogleClient() {
    return (Messaging) super.getAbstractGoogleClient();
  }

  /**
   * This and the next two overrides only narrow the return type, so chained calls keep the
   * MessagingRequest type.
   */
  @Override
  public MessagingRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (MessagingRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public MessagingRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (MessagingRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public MessagingRequest<T> set(String parameterName, Object value) {
    // Sets any parameter by name, including ones without a dedicated setter.
    return (MessagingRequest<T>) super.set(parameterName, value);
  }
}
