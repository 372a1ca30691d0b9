// Serves index.html on the port in the PORT environment variable (8080 without it).
var http = require('http');
var fs = require('fs');
var path = require('path');
var port = process.env.PORT || 8080;

http.createServer(function (req, res) {
	if (req.url !== '/' && req.url !== '/index.html') {
		res.writeHead(404, { 'Content-Type': 'text/plain' });
		return res.end('Not found');
	}
	fs.readFile(path.join(__dirname, 'index.html'), function (err, data) {
		res.writeHead(err ? 500 : 200, { 'Content-Type': err ? 'text/plain' : 'text/html' });
		res.end(err ? String(err) : data);
	});
}).listen(port, function () {
	console.log('Listening on port ' + port);
});
