// Page functions the consent manager's web view calls: keep the configuration and preference, style and close the notice.
window.setCSConfiguration = function (config) { window.csConfiguration = config; };
window.setPreference = function (preference) { window.csPreference = preference || null; };
window.closeNotice = function () { document.body && (document.body.style.display = 'none'); };
window.sdk_injectStyle = function (css) {
  var style = document.createElement('style');
  style.textContent = css;
  (document.head || document.documentElement).appendChild(style);
};
