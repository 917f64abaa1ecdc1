// The app's backend here: the real parse-server on a local PostgreSQL, mounted at /parse on 127.0.0.1:1337.
const express = require('express');
const { ParseServer } = require('parse-server');

const server = new ParseServer({
  appId: 'YOUR_PARSE_APPLICATION_ID',
  clientKey: 'YOUR_PARSE_CLIENT_KEY',
  masterKey: 'tabbar-local-master-key',
  databaseURI: 'postgres://postgres@127.0.0.1:55432/parse',
  serverURL: 'http://127.0.0.1:1337/parse',
});

server.start().then(() => {
  const app = express();
  app.use('/parse', server.app);
  app.listen(1337, '127.0.0.1', () => console.log('parse-server on http://127.0.0.1:1337/parse'));
});
